// Stand-in for Minecraft's TexturedModelData / LayerDefinition (intermediary class_5607): model data and texture size.
package net.minecraft;

public class class_5607 {
    private final class_5609 data;
    private final int texWidth, texHeight;

    private class_5607(class_5609 data, int texWidth, int texHeight) {
        this.data = data;
        this.texWidth = texWidth;
        this.texHeight = texHeight;
    }

    public static class_5607 method_32110(class_5609 data, int texWidth, int texHeight) { return new class_5607(data, texWidth, texHeight); }

    /** Bakes a fresh part tree. */
    public class_630 method_32109() { return data.method_32111().method_32112(texWidth, texHeight); }
}
