// Stand-in for Minecraft's VertexConsumer (intermediary class_4588): receives the vertices of rendered models.
package net.minecraft;

@FunctionalInterface
public interface class_4588 {
    void method_23919(float x, float y, float z, int color, float u, float v, int overlay, int light, float normalX, float normalY, float normalZ);
}
