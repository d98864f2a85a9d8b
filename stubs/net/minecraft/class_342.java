// Stand-in for Minecraft's TextFieldWidget / EditBox (intermediary class_342): one line of editable text.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private Consumer<String> changedListener;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = this.text.length();
        onChanged();
    }

    public String method_1882() { return text; }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
            cursor = Math.min(cursor, maxLength);
            onChanged();
        }
    }


    public void method_1863(Consumer<String> changedListener) { this.changedListener = changedListener; }

    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }



    /** Focused, visible and editable: only then does it take keys and characters. */
    public boolean method_20315() { return field_22764 && method_25370() && editable; }

    private void onChanged() {
        if (changedListener != null) changedListener.accept(text);
    }

    public void method_1867(String str) {
        StringBuilder clean = new StringBuilder();
        for (char c : str.toCharArray()) if (c != '\u00a7' && c >= ' ' && c != 127) clean.append(c);
        String insert = clean.substring(0, Math.min(clean.length(), Math.max(0, maxLength - text.length())));
        if (insert.isEmpty()) return;
        text = text.substring(0, cursor) + insert + text.substring(cursor);
        cursor += insert.length();
        onChanged();
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_20315()) return false;
        if (chr == '\u00a7' || chr < ' ' || chr == 127) return false;
        method_1867(Character.toString(chr));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_20315()) return false;
        // Only these six keys are handled, with no selection or clipboard; Minecraft's field also
        // takes Ctrl+A/C/V/X, Shift selection and Ctrl word moves.
        switch (keyCode) {
            case 259 -> { // backspace
                if (cursor > 0) {
                    text = text.substring(0, cursor - 1) + text.substring(cursor);
                    cursor--;
                    onChanged();
                }
            }
            case 261 -> { // delete
                if (cursor < text.length()) {
                    text = text.substring(0, cursor) + text.substring(cursor + 1);
                    onChanged();
                }
            }
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(text.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = text.length();
            default -> { return false; }
        }
        return true;
    }

    // A click focuses the field and puts the cursor under the mouse.
    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25365(true);
        // Positions count from the first character, as this stub keeps no horizontal scroll;
        // Minecraft adds its scroll offset.
        String shown = textRenderer.method_27523(text, (int) mouseX - method_46426() - 4 + 3);
        cursor = Math.min(text.length(), shown.length());
    }

    @Override
    public void method_25354(class_1144 soundManager) {}

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {}

    @Override
    protected void method_47399(class_6382 builder) { method_37021(builder); }
}
