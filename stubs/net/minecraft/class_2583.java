// Stand-in for Minecraft's Style (intermediary class_2583): a colour and a bold flag.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null);

    private final class_5251 color;
    private final Boolean bold;

    private class_2583(class_5251 color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public class_5251 method_10973() { return color; }

    public boolean method_10984() { return bold == Boolean.TRUE; }

    public class_2583 method_27703(class_5251 color) { return new class_2583(color, bold); }

    public class_2583 method_10977(class_124 formatting) { return method_27703(formatting == null ? null : class_5251.method_27718(formatting)); }

    public class_2583 method_10982(Boolean bold) { return new class_2583(color, bold); }

    /** Applies a colour or a modifier code, as formatted text and section-sign codes do. */
    public class_2583 method_27707(class_124 formatting) {
        if (formatting == class_124.field_1070) return field_24360;
        if (formatting.method_543()) return new class_2583(class_5251.method_27718(formatting), null);
        // Modifiers other than bold leave the style unchanged here.
        return formatting == class_124.field_1067 ? method_10982(true) : this;
    }
}
