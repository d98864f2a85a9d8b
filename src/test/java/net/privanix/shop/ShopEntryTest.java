/*
 * Tests ShopEntry's constructor and isValid, createStack, its NBT, JSON and stream-codec round
 * trips, ShopStockItem's stream codec, and how JSON and ShopRarity.fromString handle missing
 * fields and unknown names.
 */
package net.privanix.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_9129;
import org.junit.jupiter.api.Test;

class ShopEntryTest {
    /**
     * The test later reads the arguments as price 50, quantity 2 and limit 4; the last flag is
     * false, unlike the JSON default checked below, so the round trips have to carry it.
     */
    private static final ShopEntry PEARLS = new ShopEntry("pearls", class_2960.method_60654("minecraft:ender_pearl"), 50, 2, 4, ShopRarity.UNCOMMON, false);

    @Test
    void validityRejectsBlankIdsAndUnknownOrAirItems() {
        assertTrue(PEARLS.isValid());
        assertFalse(new ShopEntry("  ", PEARLS.item(), 1, 1, 1, ShopRarity.COMMON, true).isValid());
        assertFalse(new ShopEntry("x", class_2960.method_60654("minecraft:no_such_item"), 1, 1, 1, ShopRarity.COMMON, true).isValid());
        assertFalse(new ShopEntry("x", null, 1, 1, 1, ShopRarity.COMMON, true).isValid());

        // Bad values are expected to be normalised, not rejected: the id is trimmed, a price of -5
        // becomes 0, quantity and limit of 0 become 1, and a null rarity becomes COMMON.
        ShopEntry clamped = new ShopEntry(" x ", PEARLS.item(), -5, 0, 0, null, true);
        assertEquals("x", clamped.id());
        assertEquals(0, clamped.price());
        assertEquals(1, clamped.purchaseQuantity());
        assertEquals(1, clamped.purchaseLimit());
        assertEquals(ShopRarity.COMMON, clamped.rarity());
    }

    @Test
    void createStackGivesTheQuantityOrNothingForUnknownItems() {
        assertTrue(PEARLS.createStack().method_31574(class_1802.field_8634));
        // The count comes from the quantity argument, 2, not from the price or the limit.
        assertEquals(2, PEARLS.createStack().method_7947());
        // An unknown item id must not throw; createStack still returns a stack, on which
        // method_7960 is expected to be true.
        assertTrue(new ShopEntry("x", class_2960.method_60654("minecraft:no_such_item"), 1, 1, 1, ShopRarity.COMMON, true).createStack().method_7960());
    }

    @Test
    void nbtJsonAndStreamCodecRoundTrips() {
        assertEquals(PEARLS, ShopEntry.fromNbt(PEARLS.toNbt()));
        assertEquals(PEARLS, ShopEntry.fromJson(PEARLS.toJson()));

        // One buffer serves both codecs, so the entry must be read back exactly before the stock
        // item is written; a codec that reads too few or too many bytes would fail the second
        // check.
        class_9129 buf = new class_9129();
        ShopEntry.STREAM_CODEC.encode(buf, PEARLS);
        assertEquals(PEARLS, ShopEntry.STREAM_CODEC.decode(buf));

        ShopStockItem stock = new ShopStockItem(PEARLS, 3);
        ShopStockItem.STREAM_CODEC.encode(buf, stock);
        assertEquals(stock, ShopStockItem.STREAM_CODEC.decode(buf));
    }

    @Test
    void jsonDefaultsAndLenientRarity() {
        JsonObject json = JsonParser.parseString("{\"id\":\"a\",\"item\":\"minecraft:bread\",\"rarity\":\"legendary\"}").getAsJsonObject();
        ShopEntry entry = ShopEntry.fromJson(json);
        // With no price field the entry is expected to get 100; with no enabled field, true.
        assertEquals(100, entry.price());
        assertEquals(ShopRarity.LEGENDARY, entry.rarity());
        assertTrue(entry.enabled());
        assertEquals(ShopRarity.COMMON, ShopRarity.fromString("mythic"));
        // An item string that cannot be parsed should give an entry that fails isValid, not an
        // exception from fromJson.
        assertFalse(ShopEntry.fromJson(JsonParser.parseString("{\"id\":\"a\",\"item\":\"Not An Id\"}").getAsJsonObject()).isValid());
    }
}
