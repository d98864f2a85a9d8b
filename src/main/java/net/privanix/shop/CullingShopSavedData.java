/*
 * Holds the shop's settings (enabled flag, rotation interval, stock size, rarity weights, item
 * catalogue) together with the live rotation state (rotation id, expiry time, stocked entry ids,
 * per-player purchase counts) in one persistent object. Callers get the single shared instance
 * through get, which reads it or builds it via FACTORY. The no-argument constructor seeds default
 * weights and the default catalogue, and load starts from such a fresh instance before overwriting
 * whatever the tag supplies. resetRotation swaps in a new stock list and wipes all purchase counts
 * at once. method_75 writes exactly the keys load reads, so a key renamed in one must be renamed
 * in the other.
 */
package net.privanix.shop;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Runtime state for the server-global Culling Shop.
 *
 * The state is stored in the overworld's saved data, created lazily through {@link #FACTORY},
 * and every mutator marks the data dirty via {@link #method_80()}.
 *
 * Each field is written and read one by one in {@link #method_75(class_2487, class_7225.class_7874)}
 * and {@link #load(class_2487, class_7225.class_7874)}. Deserialization is defensive: every
 * field is checked for presence before it is read, so a save that is missing a key keeps the
 * default value for it.
 *
 * Public methods are {@code synchronized} and return defensive copies where callers could
 * otherwise mutate the stored collections.
 */
public class CullingShopSavedData extends class_18 {
    /**
     * Name the instance is stored under in the overworld's data storage; changing it leaves data
     * saved under the old name unread and a fresh default instance is created instead.
     */
    public static final String STORAGE_KEY = "jjkp_culling_shop";
    /**
     * Default only; setRotationIntervalMinutes and load clamp any stored value to at least 1.
     */
    public static final int DEFAULT_ROTATION_INTERVAL_MINUTES = 30;
    public static final int DEFAULT_STOCK_SIZE = 6;

    /**
     * The first function supplies a fresh default instance when nothing is saved yet, and the
     * second rebuilds one from an existing tag through the single-argument load.
     */
    public static final class_18.class_8645<CullingShopSavedData> FACTORY = new class_18.class_8645<>(
            CullingShopSavedData::new,
            CullingShopSavedData::load,
            null
    );

    private boolean shopEnabled = true;
    private int rotationIntervalMinutes = DEFAULT_ROTATION_INTERVAL_MINUTES;
    private int stockSize = DEFAULT_STOCK_SIZE;

    /**
     * Normally holds every tier, because the constructor fills them all; getWeight still falls
     * back to the tier's default if a tier is absent.
     */
    private final Map<ShopRarity, Integer> rarityWeights = new EnumMap<>(ShopRarity.class);
    /**
     * Kept in insertion order. addEntry replaces by id, while setEntries and load take a list as
     * given.
     */
    private final List<ShopEntry> entries = new ArrayList<>();

    /** Identifier of the current stock rotation. */
    private long rotationId = 1L;
    /** Epoch millis at which the current stock rotation expires. */
    private long nextRefreshEpochMillis = 0L;
    /**
     * Stores ids rather than entries, so removing or replacing an entry does not touch this list;
     * an id can remain here after its entry is gone.
     */
    private final List<String> currentStockEntryIds = new ArrayList<>(); // map to entry IDs in current stock

    /**
     * Purchase counts for the current rotation, keyed by player and then by entry id.
     * Cleared wholesale whenever {@link #resetRotation} is called.
     */
    private final Map<UUID, Map<String, Integer>> playerPurchases = new ConcurrentHashMap<>();

    /**
     * Every new instance, including each one built inside load, starts with the default weights
     * and up to 16 default entries, and both calls mark it dirty.
     */
    public CullingShopSavedData() {
        resetWeightsToDefault();
        loadDefaultEntries();
    }

    /**
     * Server-side accessor: the shop state lives in the overworld's data storage so it is
     * shared across all dimensions and persists with the main world save.
     */
    public static CullingShopSavedData get(MinecraftServer server) {
        class_3218 overworld = server.method_3847(class_1937.field_25179);
        // Returns the instance already held under STORAGE_KEY, or creates one through FACTORY and
        // registers it there.
        return overworld.method_17983().method_17924(FACTORY, STORAGE_KEY);
    }

    // ===== Config ================================================================================

    public synchronized void resetWeightsToDefault() {
        rarityWeights.clear();
        // With the tier defaults the weights are 50, 25, 15, 7 and 3, so getTotalWeight returns
        // 100 and COMMON holds half the total.
        for (ShopRarity rarity : ShopRarity.values()) {
            rarityWeights.put(rarity, rarity.defaultWeight());
        }
        method_80();
    }

    public synchronized void loadDefaultEntries() {
        // Clears first, so custom entries are replaced rather than merged with the defaults.
        entries.clear();
        // Common
        addDefault(new ShopEntry("bread", class_2960.method_60654("minecraft:bread"), 10, 8, 10, ShopRarity.COMMON, true));
        addDefault(new ShopEntry("arrows", class_2960.method_60654("minecraft:arrow"), 15, 16, 5, ShopRarity.COMMON, true));
        addDefault(new ShopEntry("iron_ingot", class_2960.method_60654("minecraft:iron_ingot"), 25, 4, 6, ShopRarity.COMMON, true));
        addDefault(new ShopEntry("cooked_beef", class_2960.method_60654("minecraft:cooked_beef"), 15, 8, 8, ShopRarity.COMMON, true));
        addDefault(new ShopEntry("shield", class_2960.method_60654("minecraft:shield"), 40, 1, 2, ShopRarity.COMMON, true));

        // Uncommon
        addDefault(new ShopEntry("golden_carrot", class_2960.method_60654("minecraft:golden_carrot"), 40, 8, 4, ShopRarity.UNCOMMON, true));
        addDefault(new ShopEntry("ender_pearl", class_2960.method_60654("minecraft:ender_pearl"), 50, 2, 4, ShopRarity.UNCOMMON, true));
        addDefault(new ShopEntry("diamond", class_2960.method_60654("minecraft:diamond"), 80, 1, 4, ShopRarity.UNCOMMON, true));
        addDefault(new ShopEntry("experience_bottle", class_2960.method_60654("minecraft:experience_bottle"), 35, 6, 5, ShopRarity.UNCOMMON, true));

        // Rare
        addDefault(new ShopEntry("golden_apple", class_2960.method_60654("minecraft:golden_apple"), 100, 1, 3, ShopRarity.RARE, true));
        addDefault(new ShopEntry("totem_of_undying", class_2960.method_60654("minecraft:totem_of_undying"), 250, 1, 1, ShopRarity.RARE, true));
        // The item is a plain potion; ShopEntry.createStack adds healing contents only when the id
        // is exactly potion_healing, so renaming this id would sell an effectless bottle.
        addDefault(new ShopEntry("potion_healing", class_2960.method_60654("minecraft:potion"), 60, 1, 3, ShopRarity.RARE, true));
        addDefault(new ShopEntry("diamond_sword", class_2960.method_60654("minecraft:diamond_sword"), 150, 1, 2, ShopRarity.RARE, true));

        // Epic / Legendary
        addDefault(new ShopEntry("netherite_scrap", class_2960.method_60654("minecraft:netherite_scrap"), 350, 1, 2, ShopRarity.EPIC, true));
        addDefault(new ShopEntry("netherite_upgrade_smithing_template", class_2960.method_60654("minecraft:netherite_upgrade_smithing_template"), 500, 1, 1, ShopRarity.EPIC, true));
        addDefault(new ShopEntry("enchanted_golden_apple", class_2960.method_60654("minecraft:enchanted_golden_apple"), 1000, 1, 1, ShopRarity.LEGENDARY, true));

        method_80();
    }

    private void addDefault(ShopEntry entry) {
        // Entries rejected by isValid, such as an item id missing from the item registry, are
        // skipped, so the default list can come out shorter than 16.
        if (entry.isValid()) {
            entries.add(entry);
        }
    }

    public synchronized boolean isShopEnabled() {
        return shopEnabled;
    }

    public synchronized void setShopEnabled(boolean shopEnabled) {
        this.shopEnabled = shopEnabled;
        method_80();
    }

    public synchronized int getRotationIntervalMinutes() {
        return rotationIntervalMinutes;
    }

    public synchronized void setRotationIntervalMinutes(int interval) {
        // Values below 1 are raised to 1, so 0 or -5 both store a one-minute interval.
        this.rotationIntervalMinutes = Math.max(1, interval);
        method_80();
    }

    public synchronized int getStockSize() {
        return stockSize;
    }

    public synchronized void setStockSize(int stockSize) {
        // Same floor as the interval: a requested size of 0 becomes 1.
        this.stockSize = Math.max(1, stockSize);
        method_80();
    }

    public synchronized Map<ShopRarity, Integer> getRarityWeights() {
        return new EnumMap<>(rarityWeights);
    }

    public synchronized int getWeight(ShopRarity rarity) {
        // A tier missing from the map reads as its default weight, and any negative value reads as
        // 0.
        return Math.max(0, rarityWeights.getOrDefault(rarity, rarity.defaultWeight()));
    }

    public synchronized void setRarityWeight(ShopRarity rarity, int weight) {
        // Negative weights are stored as 0; for example, -4 is kept as 0.
        rarityWeights.put(rarity, Math.max(0, weight));
        method_80();
    }

    /**
     * A null map returns without marking dirty. Tiers not present in the given map keep their
     * current weights instead of resetting.
     */
    public synchronized void setRarityWeights(Map<ShopRarity, Integer> weights) {
        if (weights == null) {
            return;
        }
        for (Map.Entry<ShopRarity, Integer> e : weights.entrySet()) {
            rarityWeights.put(e.getKey(), Math.max(0, e.getValue()));
        }
        method_80();
    }

    /**
     * Goes through getWeight, so the fallback and clamping apply; the total is 100 right after
     * resetWeightsToDefault.
     */
    public synchronized int getTotalWeight() {
        int total = 0;
        for (ShopRarity rarity : ShopRarity.values()) {
            total += getWeight(rarity);
        }
        return total;
    }

    // ===== Entries ===============================================================================

    public synchronized List<ShopEntry> getEntries() {
        // A copy, so adding or removing on the result leaves the stored catalogue unchanged.
        return new ArrayList<>(entries);
    }

    public synchronized Optional<ShopEntry> getEntryById(String id) {
        if (id == null) return Optional.empty();
        // Linear scan that returns the first entry whose id matches exactly; ids are not trimmed
        // here.
        return entries.stream().filter(e -> e.id().equals(id)).findFirst();
    }

    /**
     * Takes the list without an isValid check; null leaves the catalogue empty.
     */
    public synchronized void setEntries(List<ShopEntry> newEntries) {
        entries.clear();
        if (newEntries != null) {
            entries.addAll(newEntries);
        }
        method_80();
    }

    public synchronized void addEntry(ShopEntry entry) {
        if (entry == null) return;
        // Removing any entry with the same id first makes this an upsert, and an updated entry
        // moves to the end of the list.
        entries.removeIf(e -> e.id().equals(entry.id()));
        entries.add(entry);
        method_80();
    }

    public synchronized boolean removeEntry(String id) {
        // Marks dirty only when something matched. Stock ids and purchase counts for that id are
        // left in place.
        boolean removed = entries.removeIf(e -> e.id().equals(id));
        if (removed) {
            method_80();
        }
        return removed;
    }

    // ===== Rotation ==============================================================================

    public synchronized long getRotationId() {
        return rotationId;
    }

    public synchronized void setRotationId(long rotationId) {
        this.rotationId = rotationId;
        method_80();
    }

    public synchronized long getNextRefreshEpochMillis() {
        return nextRefreshEpochMillis;
    }

    public synchronized void setNextRefreshEpochMillis(long nextRefreshEpochMillis) {
        this.nextRefreshEpochMillis = nextRefreshEpochMillis;
        method_80();
    }

    public synchronized List<String> getCurrentStockEntryIds() {
        return new ArrayList<>(currentStockEntryIds);
    }

    /**
     * Replaces the stock without clearing purchase counts, unlike resetRotation.
     */
    public synchronized void setCurrentStockEntryIds(List<String> ids) {
        currentStockEntryIds.clear();
        if (ids != null) {
            currentStockEntryIds.addAll(ids);
        }
        method_80();
    }

    // ===== Player purchase tracking ===============================================================

    public synchronized int getPurchaseCount(UUID playerUuid, String entryId) {
        // Null arguments, an unknown player or an entry the player never bought all read as 0.
        if (playerUuid == null || entryId == null) return 0;
        Map<String, Integer> map = playerPurchases.get(playerUuid);
        if (map == null) return 0;
        return map.getOrDefault(entryId, 0);
    }

    public synchronized void recordPurchase(UUID playerUuid, String entryId, int amount) {
        // Non-positive amounts are ignored. merge adds to any existing count, so recording 2 and
        // then 3 leaves 5.
        if (playerUuid == null || entryId == null || amount <= 0) return;
        playerPurchases.computeIfAbsent(playerUuid, k -> new ConcurrentHashMap<>())
                .merge(entryId, amount, Integer::sum);
        method_80();
    }

    /** Starts a new rotation with the given stock and clears all per-player purchase counts. */
    public synchronized void resetRotation(long newRotationId, long newNextRefreshEpochMillis, List<String> newStockIds) {
        // Rotation id, expiry, stock and counts change together under one lock, so readers never
        // see a new stock paired with old counts.
        this.rotationId = newRotationId;
        this.nextRefreshEpochMillis = newNextRefreshEpochMillis;
        this.currentStockEntryIds.clear();
        if (newStockIds != null) {
            this.currentStockEntryIds.addAll(newStockIds);
        }
        // Wiping every player's counts makes purchase totals start again from zero each rotation.
        playerPurchases.clear();
        method_80();
    }

    public synchronized void clearPurchases() {
        // Clears counts while keeping the current stock and rotation id.
        playerPurchases.clear();
        method_80();
    }

    // ===== Persistence ===========================================================================

    /** Load function used by {@link #FACTORY}; delegates to the two-argument overload. */
    public static CullingShopSavedData load(class_2487 tag) {
        return load(tag, null);
    }

    /**
     * Deserializes a {@link CullingShopSavedData} from its persisted compound. Starts from the
     * defaults of a fresh instance and overrides only the fields present in the tag.
     */
    public static CullingShopSavedData load(class_2487 tag, class_7225.class_7874 lookup) {
        // Fields whose keys are absent keep the constructor defaults, including the full default
        // catalogue.
        CullingShopSavedData data = new CullingShopSavedData();
        
        // Missing values fall back to 1 and 0, the same as the field initialisers.
        data.rotationId = tag.method_10545("RotationId") ? tag.method_10537("RotationId") : 1L;
        data.nextRefreshEpochMillis = tag.method_10545("NextRefreshEpochMillis") ? tag.method_10537("NextRefreshEpochMillis") : 0L;

        if (tag.method_10545("ShopEnabled")) {
            data.shopEnabled = tag.method_10577("ShopEnabled");
        }
        if (tag.method_10545("RotationIntervalMinutes")) {
            // Clamped like the setter, so a saved 0 loads as 1.
            data.rotationIntervalMinutes = Math.max(1, tag.method_10550("RotationIntervalMinutes"));
        }
        if (tag.method_10545("StockSize")) {
            data.stockSize = Math.max(1, tag.method_10550("StockSize"));
        }

        // Rarity weights: absent keys fall back to the constructor defaults already present
        // in `data.rarityWeights`, so an old save missing this whole block still works.
        if (tag.method_10573("RarityWeights", 10)) {
            class_2487 weightsTag = tag.method_10562("RarityWeights");
            for (ShopRarity rarity : ShopRarity.values()) {
                // Keys are enum constant names, so renaming a constant drops its saved weight back
                // to the default.
                if (weightsTag.method_10545(rarity.name())) {
                    data.rarityWeights.put(rarity, Math.max(0, weightsTag.method_10550(rarity.name())));
                }
            }
        }

        // Entries list
        if (tag.method_10573("Entries", 9)) {
            // Cleared only when a list is present; a save without Entries keeps the default
            // catalogue.
            data.entries.clear();
            class_2499 entriesTag = tag.method_10554("Entries", 10);
            for (int i = 0; i < entriesTag.size(); i++) {
                ShopEntry entry = ShopEntry.fromNbt(entriesTag.method_10602(i));
                // Saved entries that fail isValid, for example an item no longer registered, are
                // dropped without notice.
                if (entry.isValid()) {
                    data.entries.add(entry);
                }
            }
        }

        // Current rotation stock
        if (tag.method_10573("CurrentStock", 9)) {
            data.currentStockEntryIds.clear();
            class_2499 stockTag = tag.method_10554("CurrentStock", 10);
            for (int i = 0; i < stockTag.size(); i++) {
                class_2487 entryTag = stockTag.method_10602(i);
                // Stock elements without an Id key are skipped.
                if (entryTag.method_10545("Id")) {
                    data.currentStockEntryIds.add(entryTag.method_10558("Id"));
                }
            }
        }

        // Player purchase tracking
        if (tag.method_10573("PlayerPurchases", 9)) {
            data.playerPurchases.clear();
            class_2499 purchasesTag = tag.method_10554("PlayerPurchases", 10);
            for (int i = 0; i < purchasesTag.size(); i++) {
                class_2487 pTag = purchasesTag.method_10602(i);
                // Player records without a UUID or an Entries list are skipped entirely.
                if (pTag.method_25928("Player") && pTag.method_10573("Entries", 9)) {
                    UUID pid = pTag.method_25926("Player");
                    Map<String, Integer> map = new ConcurrentHashMap<>();
                    class_2499 pEntriesTag = pTag.method_10554("Entries", 10);
                    for (int j = 0; j < pEntriesTag.size(); j++) {
                        class_2487 iTag = pEntriesTag.method_10602(j);
                        // Pairs missing either key are skipped. A player whose pairs were all
                        // skipped still gets an empty map.
                        if (iTag.method_10545("EntryId") && iTag.method_10545("Count")) {
                            map.put(iTag.method_10558("EntryId"), iTag.method_10550("Count"));
                        }
                    }
                    data.playerPurchases.put(pid, map);
                }
            }
        }

        return data;
    }

    public class_2487 save(class_2487 tag) {
        // Passes no registry lookup; method_75 does not use it.
        return method_75(tag, null);
    }

    /**
     * Serializes every runtime field into the given compound: scalar fields first, then the
     * weight, entry, stock and purchase collections as nested compounds and lists.
     */
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 lookup) {
        // Scalars are written unconditionally, so a save made here always has every key load
        // checks for.
        tag.method_10544("RotationId", rotationId);
        tag.method_10544("NextRefreshEpochMillis", nextRefreshEpochMillis);
        
        tag.method_10556("ShopEnabled", shopEnabled);
        tag.method_10569("RotationIntervalMinutes", rotationIntervalMinutes);
        tag.method_10569("StockSize", stockSize);

        // Rarity weights
        class_2487 weightsTag = new class_2487();
        for (ShopRarity rarity : ShopRarity.values()) {
            // Uses getWeight, so every tier is written, and a tier missing from the map is saved
            // with its default weight.
            weightsTag.method_10569(rarity.name(), getWeight(rarity));
        }
        tag.method_10566("RarityWeights", weightsTag);

        // Entries list
        class_2499 entriesTag = new class_2499();
        for (ShopEntry entry : entries) {
            // Each entry's toNbt compound; load turns these back into entries with
            // ShopEntry.fromNbt and drops those that fail isValid.
            entriesTag.add(entry.toNbt());
        }
        tag.method_10566("Entries", entriesTag);

        // Current rotation stock
        class_2499 stockTag = new class_2499();
        for (String id : currentStockEntryIds) {
            class_2487 entryTag = new class_2487();
            // Each stock id is wrapped in its own compound under Id, the shape load expects.
            entryTag.method_10582("Id", id);
            stockTag.add(entryTag);
        }
        tag.method_10566("CurrentStock", stockTag);

        // Player purchase tracking
        class_2499 purchasesTag = new class_2499();
        for (Map.Entry<UUID, Map<String, Integer>> playerEntry : playerPurchases.entrySet()) {
            class_2487 pTag = new class_2487();
            // The UUID is written with the same key that load checks with method_25928 and reads
            // with method_25926.
            pTag.method_25927("Player", playerEntry.getKey());
            class_2499 pEntriesTag = new class_2499();
            for (Map.Entry<String, Integer> itemEntry : playerEntry.getValue().entrySet()) {
                class_2487 iTag = new class_2487();
                iTag.method_10582("EntryId", itemEntry.getKey());
                iTag.method_10569("Count", itemEntry.getValue());
                pEntriesTag.add(iTag);
            }
            pTag.method_10566("Entries", pEntriesTag);
            purchasesTag.add(pTag);
        }
        // Purchase counts are saved as a list of player compounds, each with an EntryId and Count
        // list, and are restored by load in that shape.
        tag.method_10566("PlayerPurchases", purchasesTag);

        return tag;
    }
}
