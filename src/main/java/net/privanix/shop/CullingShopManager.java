/*
 * Runs the points shop's rotating stock and its purchases on the server. A post-tick hook checks
 * every 20 ticks whether the wall-clock refresh time has passed or the stock is empty. When it
 * has, rotateStock draws a new weighted selection, advances the rotation id, stores both in
 * CullingShopSavedData and pushes a sync to every participant. processPurchase validates each
 * request against that same saved state, including the rotation id sent with each sync, before
 * deducting points and handing over the item. Rotation methods synchronize on the singleton, and
 * purchases are serialized per player through a set of locked player ids.
 */
package net.privanix.shop;

import dev.architectury.event.events.common.TickEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.privanix.config.CullingConfig;
import net.privanix.data.CullingGameData;
import net.privanix.network.JJKPShopNetwork;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CullingShopManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("jjkp");
    /**
     * Single shared instance; init registers the tick hook against it, so every caller works on
     * the same counter, random source and lock set.
     */
    private static final CullingShopManager INSTANCE = new CullingShopManager();

    /**
     * Drawn from only inside selectStockEntries, for the weighted rolls.
     */
    private final class_5819 random = class_5819.method_43047();

    /**
     * Counts server ticks since init; only its remainder modulo 20 matters.
     */
    private int tickCounter = 0;

    public static CullingShopManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ids of players whose purchase is in progress; the set is backed by a concurrent map, so add
     * and remove are atomic across threads.
     */
    private final Set<UUID> playerPurchaseLocks = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Without this call nothing rotates the stock automatically, and rotation then happens only
     * through reload, forceRefresh or direct calls to checkAndRotate.
     */
    public static void init() {
        TickEvent.SERVER_POST.register(server -> getInstance().onServerTick(server));
    }

    /**
     * Rotates the stock if it is empty or holds entries that are no longer valid; otherwise resyncs it.
     */
    public synchronized void reload(MinecraftServer server) {
        if (server == null) return;
        CullingShopSavedData savedData = CullingShopSavedData.get(server);

        // Refresh when the stock is empty or any stocked entry is missing, disabled or invalid
        List<String> current = savedData.getCurrentStockEntryIds();
        // An empty stock counts as needing a refresh, even though the loop below then has nothing
        // to check.
        boolean needRefresh = current.isEmpty();
        // One bad entry is enough: the loop stops at the first one, and the whole stock is
        // rotated, not just that slot.
        for (String id : current) {
            Optional<ShopEntry> entry = savedData.getEntryById(id);
            if (entry.isEmpty() || !entry.get().enabled() || !entry.get().isValid()) {
                needRefresh = true;
                break;
            }
        }

        // Unlike checkAndRotate, this path does not look at the shop-enabled flags or the refresh
        // time.
        if (needRefresh) {
            rotateStock(server);
        } else {
            // A still-valid stock keeps its rotation id and refresh time; participants are only
            // resent the current view.
            broadcastStockSync(server);
        }
    }

    /**
     * Ticks every server tick. Checks for automatic rotation every 20 ticks (1 second).
     */
    public void onServerTick(MinecraftServer server) {
        if (server == null) return;
        // Example: on ticks 20, 40 and 60 the check below runs, while ticks 1 to 19 return early.
        tickCounter++;

        // Check for rotation every 1 second
        if (tickCounter % 20 != 0) return;

        checkAndRotate(server);
    }

    /**
     * Verifies the elapsed time and triggers a rotation if the interval is exceeded,
     * or if the current stock is empty.
     */
    public synchronized void checkAndRotate(MinecraftServer server) {
        if (server == null) return;
        CullingShopSavedData savedData = CullingShopSavedData.get(server);

        // Both the saved-data flag and the config flag must be on. The timer is not advanced while
        // the shop is off, so if the refresh time passed during that period, the first check after
        // re-enabling rotates immediately.
        if (!savedData.isShopEnabled() || !CullingConfig.get().isShopEnabled()) {
            // Shop is disabled, we do not refresh timer while disabled
            return;
        }

        long now = System.currentTimeMillis();
        // A non-positive refresh time means none was ever scheduled. An empty stock also forces a
        // rotation, so when no entry is eligible the rotation is attempted again at every
        // one-second check.
        if (savedData.getNextRefreshEpochMillis() <= 0L || now >= savedData.getNextRefreshEpochMillis() || savedData.getCurrentStockEntryIds().isEmpty()) {
            rotateStock(server);
        }
    }

    /**
     * Forces stock rotation and schedules the next refresh by default configured interval.
     */
    public synchronized void forceRefresh(MinecraftServer server) {
        rotateStock(server);
    }

    /**
     * Rotates the shop stock items based on weighted rarity probability.
     */
    public synchronized void rotateStock(MinecraftServer server) {
        if (server == null) return;
        CullingShopSavedData savedData = CullingShopSavedData.get(server);

        // May return fewer entries than the stock size, or none, when few entries are eligible.
        List<ShopEntry> newStock = selectStockEntries(savedData, savedData.getStockSize());
        List<String> newStockIds = newStock.stream().map(ShopEntry::id).toList();

        // Bumping the id invalidates purchase requests made against the previous stock, since
        // processPurchase compares it with requestedRotationId.
        long newRotationId = savedData.getRotationId() + 1L;
        // Example: a 30-minute interval adds 30 × 60000 = 1,800,000 ms to the current time.
        long nextRefreshEpoch = System.currentTimeMillis() + savedData.getRotationIntervalMinutes() * 60000L;

        savedData.resetRotation(newRotationId, nextRefreshEpoch, newStockIds);

        LOGGER.info("Culling Games shop stock rotated to rotation #{}. Next refresh in {} minutes.", newRotationId, savedData.getRotationIntervalMinutes());
        broadcastStockSync(server);
    }

    /**
     * Picks random entries from the enabled catalog using probabilistic rarity weight distribution.
     */
    public List<ShopEntry> selectStockEntries(CullingShopSavedData data, int count) {
        // Only enabled, valid entries whose rarity weight is positive can be drawn, so a weight of
        // 0 removes a whole rarity from the shop.
        List<ShopEntry> pool = new ArrayList<>();
        for (ShopEntry entry : data.getEntries()) {
            if (entry == null || !entry.enabled() || !entry.isValid()) continue;
            int w = data.getWeight(entry.rarity());
            if (w > 0) {
                pool.add(entry);
            }
        }

        if (pool.isEmpty()) {
            LOGGER.warn("Unable to generate shop stock: No eligible entries available or all rarity weights are 0.");
            return Collections.emptyList();
        }

        // When there are no more eligible entries than slots, all of them are stocked in catalog
        // order and no roll is made.
        if (pool.size() <= count) {
            return new ArrayList<>(pool);
        }

        List<ShopEntry> selected = new ArrayList<>();
        // Weighted draw without replacement: each pick is removed from the pool and the total is
        // recomputed, so one entry is never stocked twice.
        while (selected.size() < count && !pool.isEmpty()) {
            // Build total weight
            int totalWeight = 0;
            for (ShopEntry e : pool) {
                totalWeight += data.getWeight(e.rarity());
            }

            if (totalWeight <= 0) break;

            // Example: weights 60, 30 and 10 give a total of 100. A roll of 75 leaves 15 after the
            // first entry and -15 after the second, so the second entry is chosen.
            int roll = random.method_43048(totalWeight);
            ShopEntry chosen = null;
            for (ShopEntry e : pool) {
                int w = data.getWeight(e.rarity());
                roll -= w;
                if (roll < 0) {
                    chosen = e;
                    break;
                }
            }

            // Reached only if the roll is not below totalWeight; the selection then ends early
            // with what has been picked so far.
            if (chosen == null) break;
            selected.add(chosen);
            pool.remove(chosen);
        }

        return selected;
    }

    /**
     * Server-authoritative purchase validation and item delivery.
     */
    public PurchaseResult processPurchase(MinecraftServer server, class_3222 player, String entryId, long requestedRotationId) {
        // Errors are returned, not thrown, and each one maps to a jjkp.shop translation key
        // through errorKey.
        if (server == null || player == null || entryId == null) return PurchaseResult.errorKey("purchase_error");

        UUID playerUuid = player.method_5667();
        // A second request from the same player while one is in progress is refused at once
        // instead of waiting. This keeps two requests from both passing the limit and points
        // checks before either records its effect.
        if (!playerPurchaseLocks.add(playerUuid)) {
            return PurchaseResult.errorKey("purchase_error");
        }

        // Every return below goes through the finally block, so the lock is released on success,
        // on each error and on an exception.
        try {
            CullingGameData gameData = CullingGameData.get(server);
            if (!gameData.isParticipant(playerUuid)) {
                return PurchaseResult.errorKey("not_participant");
            }

            CullingShopSavedData savedData = CullingShopSavedData.get(server);
            if (!savedData.isShopEnabled() || !CullingConfig.get().isShopEnabled()) {
                return PurchaseResult.errorKey("shop_disabled");
            }

            // Reject expired/old rotation purchase attempts
            if (savedData.getRotationId() != requestedRotationId) {
                return PurchaseResult.errorKey("rotation_expired");
            }

            // Check if Entry is in current stock
            if (!savedData.getCurrentStockEntryIds().contains(entryId)) {
                return PurchaseResult.errorKey("not_in_stock");
            }

            Optional<ShopEntry> entryOpt = savedData.getEntryById(entryId);
            // Re-checked here because an entry can be disabled or become invalid after it was
            // stocked.
            if (entryOpt.isEmpty() || !entryOpt.get().enabled() || !entryOpt.get().isValid()) {
                return PurchaseResult.errorKey("entry_invalid");
            }

            ShopEntry entry = entryOpt.get();

            // Check purchase limits for current rotation
            int currentPurchased = savedData.getPurchaseCount(playerUuid, entryId);
            // Counts are kept per player and per entry.
            if (currentPurchased >= entry.purchaseLimit()) {
                return PurchaseResult.errorKey("limit_reached");
            }

            // Check Points affordability
            int currentPoints = gameData.getPoints(playerUuid);
            // The price is passed along so the message can show it.
            if (currentPoints < entry.price()) {
                return PurchaseResult.errorKey("insufficient_points", entry.price());
            }

            // Prepare output stack and check inventory slot space
            class_1799 stackToGive = entry.createStack();
            // An empty stack is rejected along with a full inventory, so a purchase never charges
            // for nothing.
            if (stackToGive.method_7960() || !canFit(player, stackToGive)) {
                return PurchaseResult.errorKey("inventory_full");
            }

            // Execute purchase transaction
            gameData.addPoints(server, playerUuid, -entry.price());
            // The balance is read after the deduction, so it reflects whatever addPoints applied.
            int newBalance = gameData.getPoints(playerUuid);

            // The points are already deducted at this point; whatever the insertion leaves in
            // stackToGive is dropped for the player rather than refunded.
            boolean added = player.method_31548().method_7394(stackToGive);
            if (!added && !stackToGive.method_7960()) {
                // Rare edge case: added partial stack or something failed, drop remaining if any
                player.method_7328(stackToGive, false);
            }

            // Record limit increment
            savedData.recordPurchase(playerUuid, entryId, 1);
            // Example: a limit of 3 and 1 earlier purchase gives 3 - 2 = 1 left; the clamp keeps
            // the value at 0 if the limit was lowered below the count.
            int newRemaining = Math.max(0, entry.purchaseLimit() - (currentPurchased + 1));

            // Play purchase sound effect
            player.method_17356(class_3417.field_14709, class_3419.field_15248, 0.7f, 1.4f);

            // Return notification result
            class_2561 successMsg = class_2561.method_43469("jjkp.shop.purchase_success", entry.purchaseQuantity(), entry.getItemDisplayName(), entry.price());
            return PurchaseResult.ok(successMsg, newBalance, entryId, newRemaining);
        } finally {
            playerPurchaseLocks.remove(playerUuid);
        }
    }

    /**
     * Only the 36 main slots are counted, and each slot is treated as holding up to the offered
     * stack's max size.
     */
    public static boolean canFit(class_3222 player, class_1799 itemToGive) {
        int remaining = itemToGive.method_7947();
        int maxStack = itemToGive.method_7914();

        for (int i = 0; i < 36; i++) { // main inventory slots 0-35
            class_1799 slot = player.method_31548().method_5438(i);
            if (slot.method_7960()) {
                // An empty slot takes a full stack's worth.
                remaining -= maxStack;
            } else if (class_1799.method_31577(slot, itemToGive)) {
                // A slot that matches per class_1799.method_31577 contributes only its free room.
                // Example: 20 items with a max of 64 and a matching slot holding 50 leave 20 - 14
                // = 6, and the next empty slot brings that below 0.
                remaining -= (maxStack - slot.method_7947());
            }
            // Returns as soon as enough room is found, so later slots are not inspected.
            if (remaining <= 0) return true;
        }
        return false;
    }

    /**
     * Builds user-facing shop view models for a specific player.
     */
    public List<ShopStockItem> buildStockForPlayer(MinecraftServer server, UUID playerUuid) {
        CullingShopSavedData savedData = CullingShopSavedData.get(server);
        List<ShopStockItem> items = new ArrayList<>();

        // Ids whose entry is missing are skipped. Disabled entries are not filtered here, so they
        // are still shown until the next rotation.
        for (String id : savedData.getCurrentStockEntryIds()) {
            savedData.getEntryById(id).ifPresent(entry -> {
                int purchased = savedData.getPurchaseCount(playerUuid, id);
                // Clamped at 0 for display when the count exceeds the limit.
                int remaining = Math.max(0, entry.purchaseLimit() - purchased);
                items.add(new ShopStockItem(entry, remaining));
            });
        }

        return items;
    }

    public int getRemainingSeconds(MinecraftServer server) {
        CullingShopSavedData savedData = CullingShopSavedData.get(server);
        long diff = savedData.getNextRefreshEpochMillis() - System.currentTimeMillis();
        // Integer division drops the remainder, so 59,999 ms shows as 59; a past or unset refresh
        // time shows as 0.
        return Math.max(0, (int) (diff / 1000L));
    }

    public void broadcastStockSync(MinecraftServer server) {
        if (server == null) return;
        CullingGameData gameData = CullingGameData.get(server);
        // Non-participants are skipped, matching the participant check in processPurchase.
        for (class_3222 player : server.method_3760().method_14571()) {
            if (gameData.isParticipant(player.method_5667())) {
                sendShopSync(player, false);
            }
        }
    }

    public void sendShopSync(class_3222 player) {
        sendShopSync(player, false);
    }

    public void sendShopSync(class_3222 player, boolean openScreen) {
        // Players without a server reference are ignored.
        if (player == null || player.method_5682() == null) return;
        MinecraftServer server = player.method_5682();
        CullingShopSavedData savedData = CullingShopSavedData.get(server);
        CullingGameData gameData = CullingGameData.get(server);

        List<ShopStockItem> stockItems = buildStockForPlayer(server, player.method_5667());
        int points = gameData.getPoints(player.method_5667());
        int remainingSecs = getRemainingSeconds(server);
        // Enabled only when both the saved-data and config flags are on, the same test used by
        // checkAndRotate and processPurchase.
        boolean enabled = savedData.isShopEnabled() && CullingConfig.get().isShopEnabled();

        // The rotation id sent here is the value that processPurchase requires as
        // requestedRotationId.
        JJKPShopNetwork.sendShopSync(player, openScreen, enabled, savedData.getRotationId(), remainingSecs, points, stockItems);
    }

    public record PurchaseResult(boolean success, class_2561 message, int newBalance, String entryId, int remainingLimit) {
        /**
         * Failures carry -1 as the balance, an empty entry id and 0 remaining, so callers must
         * check success before using those fields.
         */
        public static PurchaseResult error(class_2561 msg) {
            return new PurchaseResult(false, msg, -1, "", 0);
        }
        /**
         * The key gets the jjkp.shop. prefix, and the args fill the translation's placeholders.
         */
        public static PurchaseResult errorKey(String key, Object... args) {
            return error(class_2561.method_43469("jjkp.shop." + key, args));
        }
        public static PurchaseResult ok(class_2561 msg, int newBalance, String entryId, int remainingLimit) {
            return new PurchaseResult(true, msg, newBalance, entryId, remainingLimit);
        }
    }
}
