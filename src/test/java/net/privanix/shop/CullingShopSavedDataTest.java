/*
 * Checks CullingShopSavedData's NBT save and load. The first test changes each setting, saves it
 * with method_75 and loads it back, expecting every value to match. The second test shows which
 * defaults an empty tag keeps, and that stored entries with an unknown item are dropped.
 */
package net.privanix.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.UUID;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import org.junit.jupiter.api.Test;

class CullingShopSavedDataTest {
    @Test
    void saveAndLoadKeepTheShopState() {
        UUID buyer = UUID.randomUUID();
        CullingShopSavedData data = new CullingShopSavedData();
        data.setShopEnabled(false);
        data.setRotationIntervalMinutes(5);
        data.setStockSize(2);
        data.setRarityWeight(ShopRarity.EPIC, 0);
        data.resetRotation(7L, 99L, List.of("bread", "diamond"));
        data.recordPurchase(buyer, "bread", 2);

        // method_75 writes the state into a fresh tag, and load reads it back into a new instance.
        CullingShopSavedData loaded = CullingShopSavedData.load(data.method_75(new class_2487(), null));
        assertFalse(loaded.isShopEnabled());
        assertEquals(5, loaded.getRotationIntervalMinutes());
        assertEquals(2, loaded.getStockSize());
        assertEquals(0, loaded.getWeight(ShopRarity.EPIC));
        assertEquals(7L, loaded.getRotationId());
        assertEquals(99L, loaded.getNextRefreshEpochMillis());
        assertEquals(List.of("bread", "diamond"), loaded.getCurrentStockEntryIds());
        assertEquals(2, loaded.getPurchaseCount(buyer, "bread"));
        // The entry catalog must also come back equal to the one saved.
        assertEquals(data.getEntries(), loaded.getEntries());
    }

    @Test
    void loadKeepsDefaultsForMissingKeysAndDropsInvalidEntries() {
        CullingShopSavedData defaults = new CullingShopSavedData();
        // An empty tag keeps the constructor defaults: rotation 1, the default stock size and the
        // default entries.
        CullingShopSavedData loaded = CullingShopSavedData.load(new class_2487());
        assertEquals(1L, loaded.getRotationId());
        assertEquals(CullingShopSavedData.DEFAULT_STOCK_SIZE, loaded.getStockSize());
        assertEquals(defaults.getEntries(), loaded.getEntries());

        class_2487 tag = new class_2487();
        class_2499 entries = new class_2499();
        entries.add(new ShopEntry("ok", net.minecraft.class_2960.method_60654("minecraft:bread"), 1, 1, 1, ShopRarity.COMMON, true).toNbt());
        entries.add(new ShopEntry("bad", net.minecraft.class_2960.method_60654("minecraft:missing"), 1, 1, 1, ShopRarity.COMMON, true).toNbt());
        tag.method_10566("Entries", entries);
        // With an Entries list present, only the entry whose item exists is kept, and the result
        // is exactly "ok", with no default entries added.
        assertEquals(List.of("ok"), CullingShopSavedData.load(tag).getEntries().stream().map(ShopEntry::id).toList());
    }
}
