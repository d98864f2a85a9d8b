// Stand-in for Minecraft's DrawContext / GuiGraphics (intermediary class_332): drawing calls do nothing here.
package net.minecraft;

public class class_332 {
    private final class_310 client;
    private final class_4587 matrices = new class_4587();
    private final class_4597.class_4598 vertexConsumers;

    public class_332(class_310 client, class_4597.class_4598 vertexConsumers) {
        this.client = client;
        this.vertexConsumers = vertexConsumers;
    }

    public class_4587 method_51448() { return matrices; }

    public class_4597.class_4598 method_51450() { return vertexConsumers; }

    public void method_51452() { vertexConsumers.method_22993(); }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public void method_25292(int x1, int x2, int y, int color) {}

    public void method_25301(int x, int y1, int y2, int color) {}

    public void method_49601(int x, int y, int width, int height, int color) {}

    public void method_44379(int x1, int y1, int x2, int y2) {}

    /**
     * Disabling with no scissor enabled passes silently in this stub, while Minecraft's
     * DrawContext throws an IllegalStateException for a scissor stack underflow.
     */
    public void method_44380() {}

    public void method_51427(class_1799 stack, int x, int y) {}

    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {}

    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {}

    // The text methods return the x after the drawn text (one more with a shadow), as the game's do.
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        return text == null ? 0 : x + textRenderer.method_1727(text) + (shadow ? 1 : 0);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51430(textRenderer, text.method_30937(), x, y, color, shadow);
    }

    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return x + textRenderer.method_30880(text) + (shadow ? 1 : 0);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_51439(textRenderer, text, x, y, color, true);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_51433(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color, true);
    }
}
