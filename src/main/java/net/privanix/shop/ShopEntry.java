package net.privanix.shop;

import com.google.gson.JsonObject;

import java.util.Objects;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.class_9334;

/**
 * A single item listing sold by the Culling Shop. The item is stored as a
 * {@link class_2960} registry id (e.g. {@code "minecraft:golden_apple"}), never as a live
 * item/stack instance. Price, quantity per purchase, per-player purchase limit and rarity
 * tier are independent fields. {@link #isValid()} rejects entries whose item id does not
 * resolve to a real registered item instead of crashing.
 *
 * Supported formats:
 *
 * - {@link #toNbt()}/{@link #fromNbt(class_2487)} - used by {@link CullingShopSavedData}.
 * - {@link #toJson()}/{@link #fromJson(com.google.gson.JsonObject)} - JSON representation.
 * - {@link #STREAM_CODEC} - network codec.
 */
public class ShopEntry {
    private final String id;
    private final class_2960 item;

    private final int price;
    private final int purchaseQuantity;
    private final int purchaseLimit;
    private final ShopRarity rarity;
    private final boolean enabled;

    public ShopEntry(String id, class_2960 item,
                     int price, int purchaseQuantity, int purchaseLimit,
                     ShopRarity rarity, boolean enabled) {
        // Normalises instead of rejecting: a null id becomes empty and a null item becomes air,
        // both of which isValid then refuses. Price is clamped to at least 0, and quantity and
        // limit to at least 1, e.g. a limit of 0 becomes 1.
        this.id = id == null ? "" : id.trim();
        this.item = item == null ? class_7923.field_41178.method_10221(class_1802.field_8162) : item;
        this.price = Math.max(0, price);
        this.purchaseQuantity = Math.max(1, purchaseQuantity);
        this.purchaseLimit = Math.max(1, purchaseLimit);
        this.rarity = rarity == null ? ShopRarity.COMMON : rarity;
        this.enabled = enabled;
    }

    public String id() {
        return id;
    }

    public class_2960 item() {
        return item;
    }

    public int price() {
        return price;
    }

    public int purchaseQuantity() {
        return purchaseQuantity;
    }

    public int purchaseLimit() {
        return purchaseLimit;
    }

    public ShopRarity rarity() {
        return rarity;
    }

    public boolean enabled() {
        return enabled;
    }

    /** Resolves {@link #item} to a live {@link class_1792}, or {@code air} if the id is unknown. */
    public class_1792 resolveItem() {
        return class_7923.field_41178.method_10223(item);
    }

    /** Builds a fresh stack of this entry's item for delivery; empty if the item id is unknown. */
    public class_1799 createStack() {
        class_1792 resolved = resolveItem();
        // Air means the id did not resolve; the empty stack signals that nothing can be delivered.
        if (resolved == class_1802.field_8162) {
            return class_1799.field_8037;
        }
        class_1799 stack = new class_1799(resolved, purchaseQuantity);
        // The default "potion_healing" entry sells potions of healing, not effectless bottles
        if (resolved == class_1802.field_8574 && id.equals("potion_healing")) {
            stack.method_57379(class_9334.field_49651, new class_1844(class_1847.field_8963));
        }
        return stack;
    }

    /** Localized name of the underlying item for UI display, falling back to the raw id. */
    public class_2561 getItemDisplayName() {
        class_1792 resolved = resolveItem();
        if (resolved == class_1802.field_8162) {
            return class_2561.method_43470(item.toString());
        }
        return resolved.method_7848();
    }

    public boolean isValid() {
        if (id == null || id.isBlank()) {
            return false;
        }
        if (item == null) {
            return false;
        }
        boolean registered;
        try {
            // A missing registry counts as registered. Otherwise the id must be present and must
            // not resolve to air, so unknown ids and minecraft:air itself both fail.
            registered = class_7923.field_41178 == null
                    || (class_7923.field_41178.method_10250(item)
                    && class_7923.field_41178.method_10223(item) != class_1802.field_8162);
        } catch (Throwable ignored) {
            // Fall back to a conservative check so this never crashes during early bootstrap
            // or unit testing before the registry is populated.
            registered = !item.method_12832().equals("air");
        }
        if (!registered) {
            return false;
        }
        if (price < 0) {
            return false;
        }
        if (purchaseQuantity <= 0) {
            return false;
        }
        if (purchaseLimit <= 0) {
            return false;
        }
        if (rarity == null) {
            return false;
        }
        return true;
    }

    // ----- JSON Serialization -----

    public JsonObject toJson() {
        // JSON keys are snake_case while NBT keys are capitalised, so neither reader accepts the
        // other format.
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("item", item.toString());
        json.addProperty("price", price);
        json.addProperty("purchase_quantity", purchaseQuantity);
        json.addProperty("purchase_limit", purchaseLimit);
        json.addProperty("rarity", rarity.name());
        json.addProperty("enabled", enabled);
        return json;
    }

    public static ShopEntry fromJson(JsonObject json) {
        String id = json.has("id") ? json.get("id").getAsString() : "";
        String itemStr = json.has("item") ? json.get("item").getAsString() : "minecraft:air";
        class_2960 itemLoc = class_2960.method_12829(itemStr);
        if (itemLoc == null) {
            itemLoc = class_7923.field_41178.method_10221(class_1802.field_8162);
        }
        // Missing JSON fields default to price 100, quantity 1, limit 1, COMMON and enabled; a
        // missing or unparsable item becomes air and fails isValid.
        int price = json.has("price") ? json.get("price").getAsInt() : 100;
        int qty = json.has("purchase_quantity") ? json.get("purchase_quantity").getAsInt() : 1;
        int limit = json.has("purchase_limit") ? json.get("purchase_limit").getAsInt() : 1;
        String rarityStr = json.has("rarity") ? json.get("rarity").getAsString() : "COMMON";
        ShopRarity rarity = ShopRarity.fromString(rarityStr);
        boolean enabled = !json.has("enabled") || json.get("enabled").getAsBoolean();

        return new ShopEntry(id, itemLoc, price, qty, limit, rarity, enabled);
    }

    // ----- NBT Serialization -----

    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        tag.method_10582("Id", id);
        tag.method_10582("Item", item.toString());
        tag.method_10569("Price", price);
        tag.method_10569("PurchaseQuantity", purchaseQuantity);
        tag.method_10569("PurchaseLimit", purchaseLimit);
        tag.method_10582("Rarity", rarity.name());
        tag.method_10556("Enabled", enabled);
        return tag;
    }

    public static ShopEntry fromNbt(class_2487 tag) {
        String id = tag.method_10558("Id");
        class_2960 item = class_2960.method_12829(tag.method_10558("Item"));
        if (item == null) {
            item = class_7923.field_41178.method_10221(class_1802.field_8162);
        }
        // Price has no presence check, unlike quantity and limit, which default to 1 when absent.
        int price = tag.method_10550("Price");
        int qty = tag.method_10545("PurchaseQuantity") ? tag.method_10550("PurchaseQuantity") : 1;
        int limit = tag.method_10545("PurchaseLimit") ? tag.method_10550("PurchaseLimit") : 1;
        // An unknown or missing rarity becomes COMMON instead of failing the entry.
        ShopRarity rarity = ShopRarity.fromString(tag.method_10558("Rarity"));
        // A missing Enabled flag means enabled, as in fromJson.
        boolean enabled = !tag.method_10545("Enabled") || tag.method_10577("Enabled");

        return new ShopEntry(id, item, price, qty, limit, rarity, enabled);
    }

    // ----- Network Serialization -----

    /**
     * Network codec for this entry: id and rarity name as length-limited strings, the item
     * as an identifier, the numeric fields as var-ints and the enabled flag as a boolean.
     */
    public static final class_9139<class_9129, ShopEntry> STREAM_CODEC = new class_9139<>() {
        @Override
        public ShopEntry decode(class_9129 buf) {
            String id = buf.method_10800(128);
            class_2960 item = buf.method_10810();
            int price = buf.method_10816();
            int qty = buf.method_10816();
            int limit = buf.method_10816();
            // Uses valueOf rather than fromString, so an unknown rarity name throws here; encode
            // always writes the enum name, so its output reads back. Fields must be read in the
            // order encode writes them.
            ShopRarity rarity = ShopRarity.valueOf(buf.method_10800(32));
            boolean enabled = buf.readBoolean();
            // Decoded values pass through the constructor, so received entries are clamped the
            // same way.
            return new ShopEntry(id, item, price, qty, limit, rarity, enabled);
        }

        @Override
        public void encode(class_9129 buf, ShopEntry entry) {
            // The 128 and 32 character limits must match the ones decode reads with.
            buf.method_10788(entry.id, 128);
            buf.method_10812(entry.item);
            buf.method_10804(entry.price);
            buf.method_10804(entry.purchaseQuantity);
            buf.method_10804(entry.purchaseLimit);
            buf.method_10788(entry.rarity.name(), 32);
            buf.method_52964(entry.enabled);
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShopEntry other)) return false;
        // Compares every field, so two entries with the same id but a different price are unequal;
        // CullingShopSavedData keys entries by id alone.
        return price == other.price
                && purchaseQuantity == other.purchaseQuantity
                && purchaseLimit == other.purchaseLimit
                && enabled == other.enabled
                && Objects.equals(id, other.id)
                && Objects.equals(item, other.item)
                && rarity == other.rarity;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, item, price, purchaseQuantity, purchaseLimit, rarity, enabled);
    }
}
