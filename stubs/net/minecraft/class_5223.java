// Stand-in for Minecraft's TextVisitFactory / StringDecomposer (intermediary class_5223).
package net.minecraft;

public final class class_5223 {
    private class_5223() {}

    /** Visits the characters of a string, applying section-sign formatting codes to the style. */
    public static boolean method_27479(String text, class_2583 style, class_5224 visitor) {
        class_2583 current = style;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp == '\u00a7' && i + 1 < text.length()) {
                class_124 f = class_124.method_544(text.charAt(i + 1));
                if (f != null) current = f == class_124.field_1070 ? style : current.method_27707(f);
                i += 2;
                continue;
            }
            if (!visitor.accept(i, current, cp)) return false;
            i += Character.charCount(cp);
        }
        return true;
    }
}
