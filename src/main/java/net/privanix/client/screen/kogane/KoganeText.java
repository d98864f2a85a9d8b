/*
 * Draws text with a faint drop shadow for plain strings, components and formatted character
 * sequences. Each kind has a default overload that turns the shadow on and a centered variant.
 * Each drawString first draws a copy of the text one pixel right and down in the color from
 * getShadowColor, then draws the text itself with the graphics object's own shadow turned off. The
 * opacity is one static value shared by every caller, so setShadowOpacity affects all later
 * drawing.
 */
package net.privanix.client.screen.kogane;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5223;
import net.minecraft.class_5481;

/**
 * Centralized text renderer for Kogane UI.
 * <p>
 * Shadow opacity defaults to 18% and is configurable via {@link #setShadowOpacity(float)}.
 * <p>
 * Text shadow color is fully black (no tint). Alpha is scaled by
 * {@link #shadowOpacity}.
 */
public final class KoganeText {

    /** Default shadow opacity (18%). */
    public static final float DEFAULT_SHADOW_OPACITY = 0.18f;

    /** Default shadow RGB (fully black — no tint). */
    public static final int DEFAULT_SHADOW_RGB = 0x000000;

    /**
     * Kept within 0–1 by setShadowOpacity.
     */
    private static float shadowOpacity = DEFAULT_SHADOW_OPACITY;

    private KoganeText() {}

    public static float getShadowOpacity() {
        return shadowOpacity;
    }

    public static void setShadowOpacity(float opacity) {
        // Out-of-range input is clamped, so 1.5 becomes 1 and -0.2 becomes 0.
        shadowOpacity = Math.max(0.0f, Math.min(1.0f, opacity));
    }

    /**
     * Returns the shadow color (black with scaled alpha) for the given foreground color.
     * A foreground alpha of 0 is treated as opaque; a visible shadow alpha never drops below 4.
     */
    public static int getShadowColor(int foregroundColor) {
        // The unsigned shift keeps alphas of 0x80 and above positive.
        int baseAlpha = foregroundColor >>> 24;
        if (baseAlpha == 0) baseAlpha = 0xFF;
        // With the default 0.18 and an opaque foreground, 255 × 0.18 = 45.9 rounds to 46, giving
        // 0x2E000000.
        int effectiveAlpha = Math.round(baseAlpha * shadowOpacity);
        // A faint foreground with alpha 16 gives 2.88, which rounds to 3 and is raised to 4; an
        // opacity of 0 still yields 0 and no visible shadow.
        if (effectiveAlpha > 0 && effectiveAlpha < 4) {
            effectiveAlpha = 4;
        }
        return (effectiveAlpha << 24) | DEFAULT_SHADOW_RGB;
    }

    // ── String ──

    public static int drawString(class_332 guiGraphics, class_327 font, String text, int x, int y, int color) {
        return drawString(guiGraphics, font, text, x, y, color, true);
    }

    public static int drawString(class_332 guiGraphics, class_327 font, String text, int x, int y, int color, boolean dropShadow) {
        // Null or empty text draws nothing and returns 0.
        if (text == null || text.isEmpty()) return 0;

        // Opacities at or below 0.01 skip the shadow pass entirely.
        if (dropShadow && shadowOpacity > 0.01f) {
            int shadowColor = getShadowColor(color);
            // Rebuilds the string as a character sequence over an empty base style, passing each
            // character on with its style altered by method_27703(null), and draws that sequence
            // in shadowColor.
            class_5481 shadowSeq = sink -> class_5223.method_27479(text, class_2583.field_24360,
                (index, style, cp) -> sink.accept(index, style.method_27703(null), cp));
            guiGraphics.method_51430(font, shadowSeq, x + 1, y + 1, shadowColor, false);
        }

        // Drawn after the shadow so the text covers it; the method returns whatever this draw call
        // returns.
        return guiGraphics.method_51433(font, text, x, y, color, false);
    }

    public static void drawCenteredString(class_332 guiGraphics, class_327 font, String text, int centerX, int y, int color) {
        drawCenteredString(guiGraphics, font, text, centerX, y, color, true);
    }

    public static void drawCenteredString(class_332 guiGraphics, class_327 font, String text, int centerX, int y, int color, boolean dropShadow) {
        if (text == null || text.isEmpty()) return;
        // Width is measured with the given font, and integer halving shifts odd widths left: width
        // 11 at centerX 100 starts at x 95.
        int width = font.method_1727(text);
        drawString(guiGraphics, font, text, centerX - width / 2, y, color, dropShadow);
    }

    // ── Component ──

    public static int drawString(class_332 guiGraphics, class_327 font, class_2561 component, int x, int y, int color) {
        return drawString(guiGraphics, font, component, x, y, color, true);
    }

    public static int drawString(class_332 guiGraphics, class_327 font, class_2561 component, int x, int y, int color, boolean dropShadow) {
        if (component == null) return 0;

        if (dropShadow && shadowOpacity > 0.01f) {
            int shadowColor = getShadowColor(color);
            // Same shadow pass as the string version, but built from the component's method_30937
            // sequence, so each part's own style is the one that method_27703(null) alters.
            class_5481 shadowSeq = sink -> component.method_30937()
                .accept((i, style, cp) -> sink.accept(i, style.method_27703(null), cp));
            guiGraphics.method_51430(font, shadowSeq, x + 1, y + 1, shadowColor, false);
        }

        // The component is drawn through a different graphics method than its shadow, with the
        // built-in shadow off.
        return guiGraphics.method_51439(font, component, x, y, color, false);
    }

    public static void drawCenteredString(class_332 guiGraphics, class_327 font, class_2561 component, int centerX, int y, int color) {
        drawCenteredString(guiGraphics, font, component, centerX, y, color, true);
    }

    public static void drawCenteredString(class_332 guiGraphics, class_327 font, class_2561 component, int centerX, int y, int color, boolean dropShadow) {
        if (component == null) return;
        // Measured with the component overload of the font's width method.
        int width = font.method_27525(component);
        drawString(guiGraphics, font, component, centerX - width / 2, y, color, dropShadow);
    }

    // ── FormattedCharSequence ──

    public static int drawString(class_332 guiGraphics, class_327 font, class_5481 sequence, int x, int y, int color) {
        return drawString(guiGraphics, font, sequence, x, y, color, true);
    }

    public static int drawString(class_332 guiGraphics, class_327 font, class_5481 sequence, int x, int y, int color, boolean dropShadow) {
        if (sequence == null) return 0;

        if (dropShadow && shadowOpacity > 0.01f) {
            int shadowColor = getShadowColor(color);
            class_5481 shadowSeq = sink -> sequence.accept(
                (i, style, cp) -> sink.accept(i, style.method_27703(null), cp));
            guiGraphics.method_51430(font, shadowSeq, x + 1, y + 1, shadowColor, false);
        }

        // Unlike the other two kinds, both passes use the same draw method, because the input is
        // already a sequence.
        return guiGraphics.method_51430(font, sequence, x, y, color, false);
    }

    public static void drawCenteredString(class_332 guiGraphics, class_327 font, class_5481 sequence, int centerX, int y, int color) {
        drawCenteredString(guiGraphics, font, sequence, centerX, y, color, true);
    }

    public static void drawCenteredString(class_332 guiGraphics, class_327 font, class_5481 sequence, int centerX, int y, int color, boolean dropShadow) {
        if (sequence == null) return;
        // Uses the same centering rule as the other variants.
        int width = font.method_30880(sequence);
        drawString(guiGraphics, font, sequence, centerX - width / 2, y, color, dropShadow);
    }
}
