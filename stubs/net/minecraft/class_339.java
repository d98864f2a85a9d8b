// Stand-in for Minecraft's ClickableWidget / AbstractWidget (intermediary class_339).
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    protected int field_22758;
    protected int field_22759;
    private int x;
    private int y;
    private class_2561 message;
    protected boolean field_22762;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        // Hover is the plain rectangle test; Minecraft also requires the mouse inside the
        // DrawContext's current scissor area.
        field_22762 = mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
        method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    protected abstract void method_47399(class_6382 builder);

    /**
     * Adds nothing here, whereas Minecraft's widget narrates its message and usage.
     */
    public void method_37021(class_6382 builder) {}

    @Override public int method_46426() { return x; }

    @Override public int method_46427() { return y; }

    @Override public int method_25368() { return field_22758; }

    @Override public int method_25364() { return field_22759; }





    public class_2561 method_25369() { return message; }

    public void method_25355(class_2561 message) { this.message = message; }

    public boolean method_49606() { return field_22762; }

    public boolean method_25367() { return method_49606() || method_25370(); }

    @Override public void method_25365(boolean focused) { this.focused = focused; }

    @Override public boolean method_25370() { return focused; }

    /**
     * The tooltip is dropped, so no widget here shows one, unlike Minecraft, which keeps it and
     * shows it while hovered or focused.
     */
    public void method_47400(class_7919 tooltip) {}

    protected boolean method_25351(int button) { return button == 0; }

    protected boolean method_25361(double mouseX, double mouseY) {
        return field_22763 && field_22764 && method_25405(mouseX, mouseY);
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && field_22764 && method_25351(button) && method_25361(mouseX, mouseY)) {
            class_310 client = class_310.method_1551();
            if (client != null) method_25354(client.method_1483());
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (!method_25351(button)) return false;
        method_25357(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (!method_25351(button)) return false;
        method_25349(mouseX, mouseY, deltaX, deltaY);
        return true;
    }

    public void method_25348(double mouseX, double mouseY) {}

    public void method_25357(double mouseX, double mouseY) {}

    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {}

    public void method_25354(class_1144 soundManager) {
        soundManager.method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
    }
}
