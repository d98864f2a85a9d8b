// Stand-in for Minecraft's Transformation / AnimationChannel (intermediary class_7179): keyframes for one target.
package net.minecraft;

import org.joml.Vector3f;

public record class_7179(class_7179.class_7182 target, class_7186... keyframes) {
    /** Writes into dest the value between keyframes[start] and keyframes[end] at delta (0..1), times scale. */
    @FunctionalInterface
    public interface class_7180 {
        Vector3f apply(Vector3f dest, float delta, class_7186[] keyframes, int start, int end, float scale);
    }

    public static final class class_7181 {
        private class_7181() {}

        public static final class_7180 field_37884 = (dest, delta, k, start, end, scale) ->
                k[start].target().lerp(k[end].target(), delta, dest).mul(scale);

        /** Catmull-Rom through the keyframes either side. */
        public static final class_7180 field_37885 = (dest, delta, k, start, end, scale) -> {
            Vector3f p0 = k[Math.max(0, start - 1)].target(), p1 = k[start].target();
            Vector3f p2 = k[end].target(), p3 = k[Math.min(k.length - 1, end + 1)].target();
            return dest.set(catmullRom(delta, p0.x, p1.x, p2.x, p3.x), catmullRom(delta, p0.y, p1.y, p2.y, p3.y),
                    catmullRom(delta, p0.z, p1.z, p2.z, p3.z)).mul(scale);
        };

        private static float catmullRom(float t, float p0, float p1, float p2, float p3) {
            return 0.5f * (2 * p1 + (p2 - p0) * t + (2 * p0 - 5 * p1 + 4 * p2 - p3) * t * t + (3 * p1 - p0 - 3 * p2 + p3) * t * t * t);
        }
    }

    /** Adds an interpolated vector to a part. */
    @FunctionalInterface
    public interface class_7182 {
        void apply(class_630 part, Vector3f vec);
    }

    public static final class class_7183 {
        private class_7183() {}

        public static final class_7182 field_37886 = class_630::method_41920; // translate: adds to the pivot
        public static final class_7182 field_37887 = class_630::method_41922; // rotate: adds radians to pitch/yaw/roll
    }
}
