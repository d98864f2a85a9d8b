/*
 * Holds the theme's ARGB color constants and two thin button helpers that forward to
 * KoganeButton.renderCustomButton, one with the PRIMARY style and one with DANGER. Neither helper
 * draws anything itself; sizing, hover and enabled appearance are all decided by KoganeButton.
 */
package net.privanix.client.screen.kogane;

import net.privanix.client.screen.widget.KoganeButton;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Shared color palette and rendering helpers for the Kogane UI theme.
 */
public class KoganeTheme {

    // ── Core palette ──

    public static final int COLOR_PAPER_BG        = 0xFFB6E668;
    public static final int COLOR_PAPER_BORDER     = 0xFF2A4414;
    public static final int COLOR_CARD_BG          = 0xFF9ED850;
    public static final int COLOR_CARD_BG_HOVER    = 0xFFB4EB5E;
    public static final int COLOR_CARD_BORDER      = 0xFF2A4414;
    public static final int COLOR_TEXT_PRIMARY     = 0xFF182E0C;
    public static final int COLOR_TEXT_MUTED       = 0xFF3D611D;
    public static final int COLOR_TEXT_HIGHLIGHT   = 0xFFE0F7B5;
    public static final int COLOR_BANNER_BG        = 0xFF243B14;
    /**
     * Colors are ARGB with alpha in the top byte: 0xCC leaves the vignette about 80% opaque, and
     * 0xF2 makes the scrim about 95% opaque.
     */
    public static final int COLOR_VIGNETTE         = 0xCC111F08;
    public static final int COLOR_MODAL_SCRIM      = 0xF2081204;
    public static final int COLOR_DOUBLE_LINE      = 0xFF2A4414;

    // ── Revoke / danger button palette ──

    public static final int COLOR_REVOKE_HEADER        = 0xFF4A1010;
    public static final int COLOR_REVOKE_BTN           = 0xFF5C1B1B;
    public static final int COLOR_REVOKE_BTN_HOVER     = 0xFF8E1B1B;
    public static final int COLOR_REVOKE_BORDER        = 0xFF4A1010;
    public static final int COLOR_REVOKE_BORDER_HOVER  = 0xFFFF7777;
    public static final int COLOR_REVOKE_TEXT          = 0xFFFFDEDE;

    // ── Disabled (affordability) state ──
    public static final int COLOR_REVOKE_DISABLED_BG        = 0x4D6B1212;
    /**
     * Disabled backgrounds are translucent, at 0x4D (about 30%) and, for hover, 0x66 (40%), so
     * hovering a disabled button only deepens the tint slightly.
     */
    public static final int COLOR_REVOKE_DISABLED_HOVER_BG  = 0x666B1212;
    public static final int COLOR_REVOKE_DISABLED_TEXT      = 0xFF8A6B6B;

    /**
     * Renders an action button with Kogane primary styling.
     */
    public static void renderActionButton(class_332 guiGraphics, class_327 font,
                                           int x, int y, int width, int height,
                                           String actionLabel, boolean canAfford, boolean isHovered) {
        // canAfford fills the same argument slot as canRevoke below, so the two helpers differ
        // only in style; what that flag changes is up to KoganeButton.
        KoganeButton.renderCustomButton(guiGraphics, font, x, y, width, height, actionLabel,
            KoganeButton.Style.PRIMARY, canAfford, isHovered);
    }

    /**
     * Renders a separate revoke button with danger/red styling.
     */
    public static void renderRevokeButton(class_332 guiGraphics, class_327 font,
                                           int x, int y, int width, int height,
                                           String label, boolean canRevoke, boolean isHovered) {
        // The label is passed through unchanged, so the caller must supply the final display text.
        KoganeButton.renderCustomButton(guiGraphics, font, x, y, width, height, label,
            KoganeButton.Style.DANGER, canRevoke, isHovered);
    }
}
