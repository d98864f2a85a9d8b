/*
 * Carries the shop's traffic between server and client. Client send helpers such as
 * sendShopRequestOpen, sendShopPurchase and sendShopAdminSave reach the C2S receivers registered
 * in init. Those receivers queue their work on the game thread, call CullingShopManager or
 * CullingShopSavedData, and answer with a ShopSyncPayload, ShopPurchaseResultPayload or
 * ShopAdminSyncPayload. The S2C receivers registered in initClient cache the player's points and
 * update the open shop or admin screen, or open a new one. Each record pairs a TYPE id with a
 * CODEC whose decode reads fields in exactly the order its encode writes them.
 */
package net.privanix.network;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.privanix.JJKP;
import net.privanix.client.JJKPClient;
import net.privanix.client.screen.shop.AdminShopScreen;
import net.privanix.client.screen.shop.KoganeShopScreen;
import net.privanix.shop.CullingShopManager;
import net.privanix.shop.CullingShopSavedData;
import net.privanix.shop.ShopEntry;
import net.privanix.shop.ShopRarity;
import net.privanix.shop.ShopStockItem;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_437;
import net.minecraft.class_8710;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Shop — server ↔ client network
 */
public class JJKPShopNetwork {

    /**
     * Registers the server-side receivers in every environment. The three S2C payload types are
     * declared here only in a SERVER environment; in a client environment the same TYPE and CODEC
     * pairs are registered by the S2C receivers in initClient.
     */
    public static void init() {
        if (Platform.getEnv() == EnvType.SERVER) {
            NetworkManager.registerS2CPayloadType(
                    ShopSyncPayload.TYPE,
                    ShopSyncPayload.CODEC);
            NetworkManager.registerS2CPayloadType(
                    ShopPurchaseResultPayload.TYPE,
                    ShopPurchaseResultPayload.CODEC);
            NetworkManager.registerS2CPayloadType(
                    ShopAdminSyncPayload.TYPE,
                    ShopAdminSyncPayload.CODEC);
        }

        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                ShopRequestOpenPayload.TYPE,
                ShopRequestOpenPayload.CODEC,
                (packet, context) -> {
                    // The receiver lambda does not run on the game thread, so only the player
                    // lookup happens here. The real work is handed to context.queue so that it
                    // runs on the main thread together with world and saved-data access.
                    class_3222 player = (class_3222) context.getPlayer();
                    context.queue(() -> {
                        // Rotating before the sync means the stock sent is already the current
                        // rotation. Passing true lets the client open a shop screen if none is
                        // showing.
                        CullingShopManager.getInstance().checkAndRotate(player.method_5682());
                        CullingShopManager.getInstance().sendShopSync(player, true);
                    });
                }
        );

        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                ShopPurchasePayload.TYPE,
                ShopPurchasePayload.CODEC,
                (payload, context) -> {
                    class_3222 player = (class_3222) context.getPlayer();
                    context.queue(() -> {
                        // processPurchase gets the client's entryId and rotationId unchanged, and
                        // every outcome produces a reply.
                        CullingShopManager.PurchaseResult result = CullingShopManager.getInstance().processPurchase(
                                player.method_5682(), player, payload.entryId(), payload.rotationId());
                        // The result is sent back on failure too, so the client screen can show
                        // the message and clear any pending state.
                        NetworkManager.sendToPlayer(player, new ShopPurchaseResultPayload(
                                result.success(),
                                result.message(),
                                result.newBalance(),
                                result.entryId(),
                                result.remainingLimit()));
                        if (result.success()) {
                            // A refresh follows only a successful purchase. openScreen is false,
                            // so a client whose shop is closed just updates its cached points and
                            // no screen pops open.
                            CullingShopManager.getInstance().sendShopSync(player, false);
                        }
                    });
                }
        );

        // ======== Admin: Open Config Screen ========
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                ShopAdminRequestPayload.TYPE,
                ShopAdminRequestPayload.CODEC,
                (packet, context) -> {
                    class_3222 player = (class_3222) context.getPlayer();
                    // A request failing the method_5687(2) check is dropped without any reply.
                    if (!player.method_5687(2)) return;
                    context.queue(() -> sendShopAdminSync(player));
                }
        );

        // ======== Admin: Reload ========
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                ShopAdminReloadPayload.TYPE,
                ShopAdminReloadPayload.CODEC,
                (packet, context) -> {
                    class_3222 player = (class_3222) context.getPlayer();
                    // The check runs once when the packet arrives and again inside the queued
                    // task, so it still holds at the moment the reload actually executes.
                    if (!player.method_5687(2)) return;
                    context.queue(() -> {
                        if (!player.method_5687(2)) return;
                        // The reload has to happen before sendShopAdminSync, because that method
                        // reads saved data at send time and would otherwise return the old values.
                        CullingShopManager.getInstance().reload(player.method_5682());
                        sendShopAdminSync(player);
                        player.method_43496(class_2561.method_43471("jjkp.shop.admin.reloaded_success"));
                    });
                }
        );

        // ======== Admin: Save Config ========
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                ShopAdminSaveConfigPayload.TYPE,
                ShopAdminSaveConfigPayload.CODEC,
                (payload, context) -> {
                    class_3222 player = (class_3222) context.getPlayer();
                    // Same two-step method_5687(2) check as the reload handler, before and after
                    // queueing.
                    if (!player.method_5687(2)) return;
                    context.queue(() -> {
                        if (!player.method_5687(2)) return;
                        // The five setters copy the payload into saved data one field at a time.
                        // They all finish before the admin sync below reads them back, so the
                        // admin sees the values that were stored.
                        CullingShopSavedData data = CullingShopSavedData.get(player.method_5682());
                        data.setShopEnabled(payload.enabled());
                        data.setRotationIntervalMinutes(payload.rotationIntervalMinutes());
                        data.setStockSize(payload.stockSize());
                        data.setRarityWeights(payload.rarityWeights());
                        data.setEntries(payload.entries());
                        // The admin sync makes the client rebuild the admin screen from the stored
                        // data. The broadcast afterwards pushes the new stock to every player and
                        // not only this one.
                        sendShopAdminSync(player);
                        player.method_43496(class_2561.method_43471("jjkp.shop.admin.saved_success"));
                        // Push live changes to all connected players
                        CullingShopManager.getInstance().broadcastStockSync(player.method_5682());
                    });
                }
        );
    }

    /**
     * Registers the three S2C receivers, and through them the payload types on the client. Each
     * handler queues its body so that screen changes run on the client's main thread.
     */
    public static void initClient() {
        NetworkManager.registerReceiver(
                NetworkManager.Side.S2C,
                ShopSyncPayload.TYPE,
                ShopSyncPayload.CODEC,
                (payload, context) -> {
                    context.queue(() -> {
                        // Points are cached before any screen work, so the cached value is current
                        // even when no shop screen is open.
                        JJKPClient.setCachedSelfPoints(payload.playerPoints());
                        class_310 mc = class_310.method_1551();
                        class_437 currentScreen = mc.field_1755;
                        // An open shop screen is always updated in place, whatever openScreen
                        // says. A new screen is opened only when none is showing and openScreen is
                        // true, for example for the reply to a ShopRequestOpenPayload.
                        if (currentScreen instanceof KoganeShopScreen shopScreen) {
                            shopScreen.updateStock(
                                    payload.shopEnabled(),
                                    payload.rotationId(),
                                    payload.remainingSeconds(),
                                    payload.playerPoints(),
                                    payload.stockItems());
                        } else if (payload.openScreen()) {
                            // The screen showing at this moment becomes the parent of the new shop
                            // screen.
                            mc.method_1507(new KoganeShopScreen(
                                    mc.field_1755,
                                    payload.shopEnabled(),
                                    payload.rotationId(),
                                    payload.remainingSeconds(),
                                    payload.playerPoints(),
                                    payload.stockItems()));
                        }
                    });
                }
        );

        NetworkManager.registerReceiver(
                NetworkManager.Side.S2C,
                ShopPurchaseResultPayload.TYPE,
                ShopPurchaseResultPayload.CODEC,
                (payload, context) -> {
                    context.queue(() -> {
                        // A negative newBalance leaves the cached points untouched; -1, for
                        // example, skips this update. The value is still passed to the screen
                        // unchanged.
                        if (payload.newBalance() >= 0) {
                            JJKPClient.setCachedSelfPoints(payload.newBalance());
                        }
                        class_310 mc = class_310.method_1551();
                        class_437 currentScreen = mc.field_1755;
                        // With the shop screen open, it handles the result. Otherwise the message
                        // goes to field_1724 as a chat line, and only when field_1724 is not null.
                        if (currentScreen instanceof KoganeShopScreen shopScreen) {
                            shopScreen.onPurchaseResult(
                                    payload.success(),
                                    payload.message(),
                                    payload.newBalance(),
                                    payload.entryId(),
                                    payload.remainingLimit());
                        } else if (mc.field_1724 != null) {
                            mc.field_1724.method_43496(payload.message());
                        }
                    });
                }
        );

        // ======== Admin: Sync to Client ========
        NetworkManager.registerReceiver(
                NetworkManager.Side.S2C,
                ShopAdminSyncPayload.TYPE,
                ShopAdminSyncPayload.CODEC,
                (payload, context) -> {
                    context.queue(() -> {
                        class_310 mc = class_310.method_1551();
                        // Each admin sync opens a fresh AdminShopScreen. When one is already
                        // showing, its parent is reused, so reopening after a save or reload does
                        // not chain admin screens onto each other and going back still returns to
                        // the screen the admin started from.
                        mc.method_1507(new AdminShopScreen(
                                mc.field_1755 instanceof AdminShopScreen admin ? admin.getParentScreen() : mc.field_1755,
                                payload.enabled(),
                                payload.rotationIntervalMinutes(),
                                payload.stockSize(),
                                payload.rarityWeights(),
                                payload.entries()));
                    });
                }
        );
    }

    // ========== Helper methods ==========

    public static void sendShopSync(class_3222 player, boolean openScreen,
                                     boolean enabled, long rotationId, int remainingSeconds,
                                     int playerPoints, List<ShopStockItem> stockItems) {
        // Builds the payload only from the arguments given, without asking CullingShopManager for
        // anything. The caller supplies every value, including whether the client may open a
        // screen.
        NetworkManager.sendToPlayer(player, new ShopSyncPayload(
                openScreen, enabled, rotationId, remainingSeconds, playerPoints, stockItems));
    }

    public static void sendShopAdminSync(class_3222 player) {
        // Returns without sending when there is no player or method_5682() gives null, since the
        // saved data is looked up through that value.
        if (player == null || player.method_5682() == null) return;
        // Saved data is read when the message is sent, so after a save or reload the payload
        // carries the values just written.
        CullingShopSavedData data = CullingShopSavedData.get(player.method_5682());
        NetworkManager.sendToPlayer(player, new ShopAdminSyncPayload(
                data.isShopEnabled(),
                data.getRotationIntervalMinutes(),
                data.getStockSize(),
                data.getRarityWeights(),
                data.getEntries()
        ));
    }

    public static void sendShopRequestOpen() {
        // Fire-and-forget: the answer arrives later as a ShopSyncPayload handled in initClient.
        NetworkManager.sendToServer(new ShopRequestOpenPayload());
    }

    public static void sendShopPurchase(String entryId, long rotationId) {
        // Sends the rotation id with the entry id; the server passes both on to processPurchase
        // without change.
        NetworkManager.sendToServer(new ShopPurchasePayload(entryId, rotationId));
    }

    public static void sendShopAdminRequest() {
        // The server replies only when the sender passes the method_5687(2) check, so a failed
        // check gives no response at all.
        NetworkManager.sendToServer(new ShopAdminRequestPayload());
    }

    public static void sendShopAdminReload() {
        NetworkManager.sendToServer(new ShopAdminReloadPayload());
    }

    public static void sendShopAdminSave(boolean enabled, int rotationInterval,
            int stockSize, Map<ShopRarity, Integer> weights, List<ShopEntry> entries) {
        // The weights map and entries list are written by ShopAdminSaveConfigPayload.CODEC as
        // counted sequences.
        NetworkManager.sendToServer(new ShopAdminSaveConfigPayload(
                enabled, rotationInterval, stockSize, weights, entries));
    }

    // ========== Packet Records ==========

    public record ShopRequestOpenPayload() implements class_8710 {
        /**
         * The id string must be unique among payloads and the same on both sides, or the packet
         * can't be matched to its codec.
         */
        public static final class_8710.class_9154<ShopRequestOpenPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("shop_request_open"));
        /**
         * The record has no fields, so its CODEC is built from one shared instance and writes no
         * data of its own.
         */
        public static final class_9139<class_9129, ShopRequestOpenPayload> CODEC =
                class_9139.method_56431(new ShopRequestOpenPayload());

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            // Each record returns its own TYPE; returning another record's TYPE would pair it with
            // the wrong codec.
            return TYPE;
        }
    }

    /**
     * One snapshot of the shop for one player. openScreen tells the client whether it may open a
     * shop screen when none is showing.
     */
    public record ShopSyncPayload(
            boolean openScreen,
            boolean shopEnabled,
            long rotationId,
            int remainingSeconds,
            int playerPoints,
            List<ShopStockItem> stockItems
    ) implements class_8710 {
        public static final class_8710.class_9154<ShopSyncPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("shop_sync"));
        /**
         * Hand-written layout: openScreen, shopEnabled, rotationId, remainingSeconds,
         * playerPoints, the item count, then each item. With two stock items, the count 2 is
         * followed by two ShopStockItem encodings.
         */
        public static final class_9139<class_9129, ShopSyncPayload> CODEC =
                new class_9139<class_9129, ShopSyncPayload>() {
                    @Override
                    public ShopSyncPayload decode(class_9129 buf) {
                        boolean openScreen = buf.readBoolean();
                        boolean enabled = buf.readBoolean();
                        long rotationId = buf.method_10792();
                        int remainingSeconds = buf.method_10816();
                        int points = buf.method_10816();
                        // The count read here sets the number of item decodes. A count of 0 gives
                        // an empty list; a count that does not match the written items misaligns
                        // every later read.
                        int itemCount = buf.method_10816();
                        List<ShopStockItem> items = new ArrayList<>();
                        for (int i = 0; i < itemCount; i++) {
                            items.add(ShopStockItem.STREAM_CODEC.decode(buf));
                        }
                        return new ShopSyncPayload(openScreen, enabled, rotationId, remainingSeconds, points, items);
                    }

                    @Override
                    public void encode(class_9129 buf, ShopSyncPayload payload) {
                        buf.method_52964(payload.openScreen());
                        buf.method_52964(payload.shopEnabled());
                        buf.method_10791(payload.rotationId());
                        buf.method_10804(payload.remainingSeconds());
                        buf.method_10804(payload.playerPoints());
                        // The size goes out before the items so that decode knows how many to
                        // read.
                        buf.method_10804(payload.stockItems().size());
                        for (ShopStockItem item : payload.stockItems()) {
                            ShopStockItem.STREAM_CODEC.encode(buf, item);
                        }
                    }
                };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    public record ShopPurchasePayload(String entryId, long rotationId) implements class_8710 {
        public static final class_8710.class_9154<ShopPurchasePayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("shop_purchase"));
        /**
         * Pairs each field codec with its record accessor, entryId first and rotationId second,
         * and builds the record with the canonical constructor. The 128 passed for entryId applies
         * both when writing and when reading.
         */
        public static final class_9139<class_9129, ShopPurchasePayload> CODEC =
                class_9139.method_56435(
                        class_9135.method_56364(128), ShopPurchasePayload::entryId,
                        class_9135.field_48551, ShopPurchasePayload::rotationId,
                        ShopPurchasePayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * Reply to one purchase. message is shown to the player, and a negative newBalance tells the
     * client not to update its cached points.
     */
    public record ShopPurchaseResultPayload(
            boolean success,
            class_2561 message,
            int newBalance,
            String entryId,
            int remainingLimit
    ) implements class_8710 {
        public static final class_8710.class_9154<ShopPurchaseResultPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("shop_purchase_result"));
        public static final class_9139<class_9129, ShopPurchaseResultPayload> CODEC =
                new class_9139<class_9129, ShopPurchaseResultPayload>() {
                    @Override
                    public ShopPurchaseResultPayload decode(class_9129 buf) {
                        boolean success = buf.readBoolean();
                        // The message goes through class_8824.field_49666 on both sides; encode
                        // and decode must keep using the same codec.
                        class_2561 message = class_8824.field_49666.decode(buf);
                        int newBalance = buf.method_10816();
                        // The same bound of 128 is used here and in encode, so an entryId accepted
                        // on one side is accepted on the other.
                        String entryId = buf.method_10800(128);
                        int remaining = buf.method_10816();
                        return new ShopPurchaseResultPayload(success, message, newBalance, entryId, remaining);
                    }

                    @Override
                    public void encode(class_9129 buf, ShopPurchaseResultPayload payload) {
                        buf.method_52964(payload.success());
                        class_8824.field_49666.encode(buf, payload.message());
                        buf.method_10804(payload.newBalance());
                        buf.method_10788(payload.entryId(), 128);
                        buf.method_10804(payload.remainingLimit());
                    }
                };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    // ========== Admin Packet Records ==========

    public record ShopAdminRequestPayload() implements class_8710 {
        public static final class_8710.class_9154<ShopAdminRequestPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("shop_admin_request"));
        public static final class_9139<class_9129, ShopAdminRequestPayload> CODEC =
                class_9139.method_56431(new ShopAdminRequestPayload());

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * Full admin configuration sent to the client: the flag, the interval, the stock size, rarity
     * weights keyed by ShopRarity, and the entry list.
     */
    public record ShopAdminSyncPayload(
            boolean enabled,
            int rotationIntervalMinutes,
            int stockSize,
            Map<ShopRarity, Integer> rarityWeights,
            List<ShopEntry> entries
    ) implements class_8710 {
        public static final class_8710.class_9154<ShopAdminSyncPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("shop_admin_sync"));
        /**
         * Layout: enabled, interval, stock size, the weight count, name and weight pairs, the
         * entry count, then each entry. A map of two rarities writes 2, name, weight, name,
         * weight.
         */
        public static final class_9139<class_9129, ShopAdminSyncPayload> CODEC =
                new class_9139<class_9129, ShopAdminSyncPayload>() {
                    @Override
                    public ShopAdminSyncPayload decode(class_9129 buf) {
                        boolean enabled = buf.readBoolean();
                        int interval = buf.method_10816();
                        int size = buf.method_10816();
                        int weightsCount = buf.method_10816();
                        // An EnumMap holds the weights. If a name appears twice on the wire, the
                        // later weight overwrites the earlier one, and the map iterates in enum
                        // order, not wire order.
                        Map<ShopRarity, Integer> weights = new EnumMap<>(ShopRarity.class);
                        for (int i = 0; i < weightsCount; i++) {
                            String name = buf.method_10800(32);
                            int w = buf.method_10816();
                            // Weights are keyed by the string written from name() on encode.
                            // ShopRarity.fromString has to accept those exact strings for the
                            // round trip to recover the same keys.
                            weights.put(ShopRarity.fromString(name), w);
                        }
                        int entriesCount = buf.method_10816();
                        List<ShopEntry> entries = new ArrayList<>();
                        for (int i = 0; i < entriesCount; i++) {
                            entries.add(ShopEntry.STREAM_CODEC.decode(buf));
                        }
                        return new ShopAdminSyncPayload(enabled, interval, size, weights, entries);
                    }

                    @Override
                    public void encode(class_9129 buf, ShopAdminSyncPayload payload) {
                        buf.method_52964(payload.enabled());
                        buf.method_10804(payload.rotationIntervalMinutes());
                        buf.method_10804(payload.stockSize());
                        // The map size goes first so that decode knows how many name and weight
                        // pairs follow.
                        buf.method_10804(payload.rarityWeights().size());
                        for (var entry : payload.rarityWeights().entrySet()) {
                            buf.method_10788(entry.getKey().name(), 32);
                            buf.method_10804(entry.getValue());
                        }
                        buf.method_10804(payload.entries().size());
                        for (ShopEntry entry : payload.entries()) {
                            ShopEntry.STREAM_CODEC.encode(buf, entry);
                        }
                    }
                };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * A request with no fields. The server answers it with a reload, a fresh admin sync and a chat
     * message.
     */
    public record ShopAdminReloadPayload() implements class_8710 {
        public static final class_8710.class_9154<ShopAdminReloadPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("shop_admin_reload"));
        public static final class_9139<class_9129, ShopAdminReloadPayload> CODEC =
                class_9139.method_56431(new ShopAdminReloadPayload());

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * The admin's edited configuration sent to the server. Its fields and wire layout match
     * ShopAdminSyncPayload, but it has a separate codec, so an edit to one layout does not carry
     * over to the other.
     */
    public record ShopAdminSaveConfigPayload(
            boolean enabled,
            int rotationIntervalMinutes,
            int stockSize,
            Map<ShopRarity, Integer> rarityWeights,
            List<ShopEntry> entries
    ) implements class_8710 {
        public static final class_8710.class_9154<ShopAdminSaveConfigPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("shop_admin_save_config"));
        /**
         * Decode mirrors encode field for field: enabled, interval, stock size, the counted weight
         * pairs, then the counted entries.
         */
        public static final class_9139<class_9129, ShopAdminSaveConfigPayload> CODEC =
                new class_9139<class_9129, ShopAdminSaveConfigPayload>() {
                    @Override
                    public ShopAdminSaveConfigPayload decode(class_9129 buf) {
                        boolean enabled = buf.readBoolean();
                        int interval = buf.method_10816();
                        int size = buf.method_10816();
                        int weightsCount = buf.method_10816();
                        Map<ShopRarity, Integer> weights = new EnumMap<>(ShopRarity.class);
                        for (int i = 0; i < weightsCount; i++) {
                            String name = buf.method_10800(32);
                            int w = buf.method_10816();
                            // Decoding rebuilds keys through ShopRarity.fromString and puts them
                            // into an EnumMap, so a repeated name keeps only its last weight.
                            weights.put(ShopRarity.fromString(name), w);
                        }
                        int entriesCount = buf.method_10816();
                        List<ShopEntry> entries = new ArrayList<>();
                        for (int i = 0; i < entriesCount; i++) {
                            entries.add(ShopEntry.STREAM_CODEC.decode(buf));
                        }
                        return new ShopAdminSaveConfigPayload(enabled, interval, size, weights, entries);
                    }

                    @Override
                    public void encode(class_9129 buf, ShopAdminSaveConfigPayload payload) {
                        buf.method_52964(payload.enabled());
                        buf.method_10804(payload.rotationIntervalMinutes());
                        buf.method_10804(payload.stockSize());
                        // The pair count is the map's size, so the number of pairs written always
                        // equals the count that decode reads.
                        buf.method_10804(payload.rarityWeights().size());
                        for (var entry : payload.rarityWeights().entrySet()) {
                            buf.method_10788(entry.getKey().name(), 32);
                            buf.method_10804(entry.getValue());
                        }
                        // The entry count is written before the entries, the same way as in
                        // ShopAdminSyncPayload.
                        buf.method_10804(payload.entries().size());
                        for (ShopEntry entry : payload.entries()) {
                            ShopEntry.STREAM_CODEC.encode(buf, entry);
                        }
                    }
                };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }
}
