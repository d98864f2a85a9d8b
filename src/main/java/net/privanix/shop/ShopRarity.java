package net.privanix.shop;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Rarity tiers for the Culling Shop.
 *
 * Each tier has a default selection weight, a display color, a border color and a
 * serialized name. The live, adjustable weights are stored in {@link CullingShopSavedData}.
 *
 * Player-facing display names are localized under {@code jjkp.shop.rarity.*}.
 */
public enum ShopRarity {
    /**
     * Default weights sum to 100, so each is a percent share of the total: LEGENDARY holds 3 of
     * 100.
     */
    COMMON(50, 0xFFAAAAAA, 0xFF666666, "common"),
    UNCOMMON(25, 0xFF55FF55, 0xFF2E7D32, "uncommon"),
    RARE(15, 0xFF55FFFF, 0xFF00838F, "rare"),
    EPIC(7, 0xFFAA00AA, 0xFF6A1B9A, "epic"),
    LEGENDARY(3, 0xFFFFAA00, 0xFFE65100, "legendary");

    private final int defaultWeight;
    private final int color;
    private final int borderColor;
    private final String serializedName;

    ShopRarity(int defaultWeight, int color, int borderColor, String serializedName) {
        this.defaultWeight = defaultWeight;
        this.color = color;
        this.borderColor = borderColor;
        this.serializedName = serializedName;
    }

    public int defaultWeight() {
        return defaultWeight;
    }

    public int color() {
        return color;
    }

    public int borderColor() {
        return borderColor;
    }

    public String serializedName() {
        return serializedName;
    }

    public class_5250 displayName() {
        // The serialized name forms the key, e.g. jjkp.shop.rarity.epic for EPIC.
        return class_2561.method_43471("jjkp.shop.rarity." + serializedName);
    }

    /**
     * Parses a rarity name defensively: trims/uppercases the input before calling
     * {@link #valueOf(String)}, and falls back to {@link #COMMON} rather than throwing
     * for an unknown/blank string so a bad save value can never abort loading an entry
     * (see {@link ShopEntry#fromNbt} and {@link ShopEntry#fromJson}).
     */
    public static ShopRarity fromString(String name) {
        // Null or blank input yields COMMON, as do unknown names such as "mythic", so a mistyped
        // saved value reads as COMMON without error.
        if (name == null || name.isBlank()) {
            return COMMON;
        }
        // Locale.ROOT keeps uppercasing independent of the server's default locale, so "rare" maps
        // to RARE everywhere.
        String clean = name.trim().toUpperCase(Locale.ROOT);
        try {
            return valueOf(clean);
        } catch (IllegalArgumentException ignored) {
            // Also accept the serialized name, compared case-insensitively.
            for (ShopRarity r : values()) {
                if (r.serializedName.equalsIgnoreCase(clean)) {
                    return r;
                }
            }
            return COMMON;
        }
    }
}
