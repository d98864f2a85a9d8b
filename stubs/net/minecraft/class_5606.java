// Stand-in for Minecraft's ModelPartBuilder / CubeListBuilder (intermediary class_5606): a part's boxes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5606 {
    /** One box: its texture corner, offset from the pivot and size, in model pixels. */
    public record Box(int u, int v, float x, float y, float z, float sizeX, float sizeY, float sizeZ) {}

    private final List<Box> boxes = new ArrayList<>();
    private int u, v;

    public static class_5606 method_32108() { return new class_5606(); }

    public class_5606 method_32101(int u, int v) { this.u = u; this.v = v; return this; }

    public class_5606 method_32097(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
        boxes.add(new Box(u, v, x, y, z, sizeX, sizeY, sizeZ));
        return this;
    }

    public List<Box> method_32107() { return List.copyOf(boxes); }
}
