// Stand-in for Minecraft's VertexConsumerProvider / MultiBufferSource (intermediary class_4597).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

@FunctionalInterface
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Buffers drawn at once: here it counts the vertices each layer received, and the box they span. */
    class class_4598 implements class_4597 {
        private final Map<class_1921, int[]> vertices = new LinkedHashMap<>();
        private final Map<class_1921, float[]> bounds = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            int[] count = vertices.computeIfAbsent(layer, k -> new int[1]);
            float[] box = bounds.computeIfAbsent(layer, k -> new float[]{Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE});
            return (x, y, z, color, u, v, overlay, light, nx, ny, nz) -> {
                count[0]++;
                float[] p = {x, y, z};
                for (int i = 0; i < 3; i++) {
                    box[i] = Math.min(box[i], p[i]);
                    box[i + 3] = Math.max(box[i + 3], p[i]);
                }
            };
        }

        public Map<class_1921, int[]> vertices() { return vertices; }

        /** The box a layer's vertices span: min x, y, z, then max x, y, z. */
        public float[] bounds(class_1921 layer) { return bounds.get(layer); }

        public void method_22993() {}
    }
}
