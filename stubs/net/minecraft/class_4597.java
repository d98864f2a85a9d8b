// Stand-in for Minecraft's VertexConsumerProvider / MultiBufferSource (intermediary class_4597).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

@FunctionalInterface
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Buffers drawn at once: here it counts the vertices each layer received. */
    class class_4598 implements class_4597 {
        private final Map<class_1921, int[]> vertices = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            int[] count = vertices.computeIfAbsent(layer, k -> new int[1]);
            return (x, y, z, color, u, v, overlay, light, nx, ny, nz) -> count[0]++;
        }

        public Map<class_1921, int[]> vertices() { return vertices; }

        public void method_22993() {}
    }
}
