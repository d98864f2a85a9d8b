/*
 * Models one shop listing and moves it over the network: a ShopEntry plus a remaining count
 * becomes a record, createStack builds the stack to hand out, and STREAM_CODEC writes the seven
 * fields in a fixed order that decode reads back identically.
 */
package net.privanix.shop;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ShopStockItem(
        String id,
        class_2960 item,
        int price,
        int purchaseQuantity,
        int purchaseLimit,
        ShopRarity rarity,
        int remainingPurchases) {

    /**
     * Only this constructor clamps: a remainingPurchases of -3 becomes 0, while decode and the
     * canonical constructor keep values as given.
     */
    public ShopStockItem(ShopEntry entry, int remainingPurchases) {
        this(entry.id(), entry.item(), entry.price(), entry.purchaseQuantity(),
                entry.purchaseLimit(), entry.rarity(), Math.max(0, remainingPurchases));
    }

    public class_1799 createStack() {
        class_1792 resolved = class_7923.field_41178.method_10223(item);
        // An id that resolves to field_8162 yields the shared field_8037 stack rather than a stack
        // of that item.
        if (resolved == class_1802.field_8162) {
            return class_1799.field_8037;
        }
        return new class_1799(resolved, purchaseQuantity);
    }

    public boolean isLimitReached() {
        // Negative counts, possible via the canonical constructor, also count as exhausted.
        return remainingPurchases <= 0;
    }

    public static final class_9139<class_9129, ShopStockItem> STREAM_CODEC = new class_9139<>() {
        @Override
        public ShopStockItem decode(class_9129 buf) {
            String id = buf.method_10800(128);
            class_2960 item = buf.method_10810();
            int price = buf.method_10816();
            int qty = buf.method_10816();
            int limit = buf.method_10816();
            // valueOf throws IllegalArgumentException when the received name matches no ShopRarity
            // constant.
            ShopRarity rarity = ShopRarity.valueOf(buf.method_10800(32));
            int remaining = buf.method_10816();
            return new ShopStockItem(id, item, price, qty, limit, rarity, remaining);
        }

        @Override
        public void encode(class_9129 buf, ShopStockItem item) {
            buf.method_10788(item.id, 128);
            buf.method_10812(item.item);
            buf.method_10804(item.price);
            buf.method_10804(item.purchaseQuantity);
            buf.method_10804(item.purchaseLimit);
            buf.method_10788(item.rarity.name(), 32);
            buf.method_10804(item.remainingPurchases);
        }
    };
}
