// Stand-in for Minecraft's AnimationHelper / KeyframeAnimations (intermediary class_7187): applies animations to models.
package net.minecraft;

import java.util.List;
import org.joml.Vector3f;

public final class class_7187 {
    private class_7187() {}

    /** Adds the animation's pose at runningTimeMs to every bone the model has. */
    public static void method_41827(class_5597<?> model, class_7184 animation, long runningTimeMs, float scale, Vector3f temp) {
        float seconds = method_41826(animation, runningTimeMs);
        for (var bone : animation.boneAnimations().entrySet()) {
            model.method_41909(bone.getKey()).ifPresent(part -> apply(bone.getValue(), seconds, part, scale, temp));
        }
    }

    private static void apply(List<class_7179> transformations, float seconds, class_630 part, float scale, Vector3f temp) {
        for (class_7179 t : transformations) {
            class_7186[] k = t.keyframes();
            if (k.length == 0) continue;
            int start = 0; // last keyframe at or before the time
            while (start + 1 < k.length && k[start + 1].timestamp() <= seconds) start++;
            int end = Math.min(k.length - 1, start + 1);
            float span = k[end].timestamp() - k[start].timestamp();
            float delta = end == start || span <= 0 ? 0 : Math.max(0, Math.min(1, (seconds - k[start].timestamp()) / span));
            k[end].interpolation().apply(temp, delta, k, start, end, scale);
            t.target().apply(part, temp);
        }
    }

    public static float method_41826(class_7184 animation, long runningTimeMs) {
        float seconds = runningTimeMs / 1000f;
        // A looping animation of length zero returns the unwrapped seconds in this stub, while
        // Minecraft's modulo by zero gives NaN.
        return animation.looping() && animation.lengthInSeconds() > 0 ? seconds % animation.lengthInSeconds() : seconds;
    }

    public static Vector3f method_41829(float pitch, float yaw, float roll) {
        return new Vector3f(pitch * (float) (Math.PI / 180), yaw * (float) (Math.PI / 180), roll * (float) (Math.PI / 180));
    }

    public static Vector3f method_41823(float x, float y, float z) { return new Vector3f(x, -y, z); }

}
