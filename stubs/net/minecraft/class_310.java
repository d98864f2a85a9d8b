// Stand-in for Minecraft's MinecraftClient / Minecraft (intermediary class_310): the open screen, the local
// player, the font, sounds and model layers. The host makes the one instance and drives its screens.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    public class_437 field_1755;
    public class_746 field_1724;
    public final class_327 field_1772 = new class_327();
    private final class_1144 soundManager = new class_1144();
    private final class_5599 entityModelLoader = new class_5599();
    private final class_634 networkHandler = new class_634();
    private final int width;
    private final int height;

    /** The GUI-scaled window size screens are laid out in. */
    public class_310(int width, int height) {
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, width, height);
    }

    public class_1144 method_1483() { return soundManager; }

    public class_5599 method_31974() { return entityModelLoader; }

    public class_634 method_1562() { return field_1724 == null ? null : networkHandler; }
}
