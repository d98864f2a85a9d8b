// Stand-in for Minecraft's TextRenderer / Font (intermediary class_327): a fixed-width font, 6 px per character.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    private static final int CHAR_WIDTH = 6;

    public final int field_2000 = 9;

    public int method_1727(String text) {
        if (text == null) return 0;
        int[] count = new int[1];
        class_5223.method_27479(text, class_2583.field_24360, (i, style, cp) -> { count[0]++; return true; });
        return count[0] * CHAR_WIDTH;
    }

    public int method_27525(class_5348 text) {
        return text instanceof class_2561 t ? method_30880(t.method_30937()) : method_1727(text.getString());
    }

    public int method_30880(class_5481 text) {
        int[] count = new int[1];
        text.accept((i, style, cp) -> { count[0]++; return true; });
        // Style plays no part in width here, so bold text costs the same 6 px per character,
        // whereas Minecraft's font widens each bold glyph by one pixel.
        return count[0] * CHAR_WIDTH;
    }

    /** The longest start of the text no wider than maxWidth; formatting codes are kept and cost nothing. */
    public String method_27523(String text, int maxWidth) {
        int width = 0;
        int i = 0;
        while (i < text.length()) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i += 2;
                continue;
            }
            if (width + CHAR_WIDTH > maxWidth) break;
            width += CHAR_WIDTH;
            i += Character.charCount(text.codePointAt(i));
        }
        return text.substring(0, i);
    }

    /** Word-wraps at spaces (and line breaks); a word wider than the width is cut where it overflows. */
    public List<class_5481> method_1728(class_5348 text, int maxWidth) {
        List<class_2583> styles = new ArrayList<>();
        List<Integer> cps = new ArrayList<>();
        class_5224 collect = (i, style, cp) -> { styles.add(style); cps.add(cp); return true; };
        if (text instanceof class_2561 t) t.method_30937().accept(collect);
        else class_5223.method_27479(text.getString(), class_2583.field_24360, collect);

        List<class_5481> lines = new ArrayList<>();
        int n = cps.size();
        int start = 0;
        while (start < n) {
            int width = 0;
            int lastSpace = -1;
            int i = start;
            while (i < n && cps.get(i) != '\n' && (i == start || width + CHAR_WIDTH <= maxWidth)) {
                if (cps.get(i) == ' ') lastSpace = i;
                width += CHAR_WIDTH;
                i++;
            }
            if (i >= n || cps.get(i) == '\n' || cps.get(i) == ' ') {
                lines.add(line(styles, cps, start, i));
                start = i + 1;
            } else if (lastSpace > start) {
                lines.add(line(styles, cps, start, lastSpace));
                start = lastSpace + 1;
            } else {
                lines.add(line(styles, cps, start, i));
                start = i;
            }
        }
        return lines;
    }

    private static class_5481 line(List<class_2583> styles, List<Integer> cps, int from, int to) {
        List<class_2583> s = new ArrayList<>(styles.subList(from, to));
        List<Integer> c = new ArrayList<>(cps.subList(from, to));
        return visitor -> {
            for (int k = 0; k < c.size(); k++) {
                if (!visitor.accept(k, s.get(k), c.get(k))) return false;
            }
            return true;
        };
    }
}
