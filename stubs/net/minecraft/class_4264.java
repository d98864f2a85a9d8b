// Stand-in for Minecraft's PressableWidget / AbstractButton (intermediary class_4264).
package net.minecraft;

public abstract class class_4264 extends class_339 {
    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public abstract void method_25306();

    @Override
    public void method_25348(double mouseX, double mouseY) { method_25306(); }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {}

    @Override
    protected void method_47399(class_6382 builder) { method_37021(builder); }

    // Enter, Space and keypad Enter press the widget (the screen sends keys to its focused child).
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!field_22763 || !field_22764) return false;
        if (keyCode == 257 || keyCode == 32 || keyCode == 335) {
            class_310 client = class_310.method_1551();
            if (client != null) method_25354(client.method_1483());
            method_25306();
            return true;
        }
        return false;
    }
}
