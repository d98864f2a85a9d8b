package net.privanix.network;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;
import dev.architectury.utils.EnvExecutor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.privanix.JJKP;
import net.privanix.client.JJKPClient;
import net.privanix.config.CullingConfig;
import net.privanix.data.CullingGameData;
import net.privanix.data.EntityPointsEntry;
import net.privanix.entity.KoganeEntity;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4844;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * This class registers every Culling Game payload and its handlers. Each client-to-server handler
 * queues its game-state work instead of running it on the network thread.
 */
public class JJKPNetwork {

    public static void init() {
        JJKPShopNetwork.init();
        // Outgoing payload types are registered here only on a dedicated server. In any other
        // environment the client init runs instead.
        if (Platform.getEnv() == EnvType.SERVER) {
            NetworkManager.registerS2CPayloadType(OpenJoinPromptPayload.TYPE, OpenJoinPromptPayload.CODEC);
            NetworkManager.registerS2CPayloadType(OpenPointsMenuPayload.TYPE, OpenPointsMenuPayload.CODEC);
            NetworkManager.registerS2CPayloadType(OpenAdminConfigPayload.TYPE, OpenAdminConfigPayload.CODEC);
            NetworkManager.registerS2CPayloadType(HunterInstinctResultPayload.TYPE, HunterInstinctResultPayload.CODEC);
            NetworkManager.registerS2CPayloadType(SyncCullingConfigPayload.TYPE, SyncCullingConfigPayload.CODEC);
        } else {
            EnvExecutor.runInEnv(Env.CLIENT, () -> JJKPClient::init);
        }


        // C2S: player accepted join — register them as a participant
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                JoinGamePayload.TYPE,
                JoinGamePayload.CODEC,
                (payload, context) -> {
                    class_3222 player = (class_3222) context.getPlayer();
                    context.queue(() -> {
                        // The joining toggle is read on the game thread when the task runs, not
                        // when the packet arrives.
                        if (!CullingConfig.get().isJoiningEnabled()) {
                            player.method_43496(class_2561.method_43470("§6§l[KOGANE] §cJoining the Culling Game is currently disabled on this server."));
                            return;
                        }
                        CullingGameData.get(player.method_5682()).join(player.method_5682(), player.method_5667());
                    });
                }
        );

        // C2S: player requested to leave
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                LeaveGamePayload.TYPE,
                LeaveGamePayload.CODEC,
                (payload, context) -> {
                    class_3222 player = (class_3222) context.getPlayer();
                    context.queue(() -> {
                        CullingConfig config = CullingConfig.get();
                        if (!config.isLeavingEnabled()) {
                            player.method_43496(class_2561.method_43470("§6§l[KOGANE] §cLeaving the Culling Game is disabled on this server."));
                            return;
                        }
                        CullingGameData data = CullingGameData.get(player.method_5682());
                        // Non-participants get no effect and no message. For a participant, the
                        // game-state leave happens first, then one Kogane item is taken and the
                        // spawned Kogane despawned, and the player is killed only if the config
                        // says so.
                        if (data.isParticipant(player.method_5667())) {
                            data.leave(player.method_5682(), player.method_5667());
                            removeOneKogane(player);
                            data.despawnKogane(player);
                            if (config.isLeaveKillsPlayer()) {
                                player.method_5768();
                            }
                        }
                    });
                }
        );

        // C2S: player declined — just remove one Kogane from inventory
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                DeclineJoinPayload.TYPE,
                DeclineJoinPayload.CODEC,
                (payload, context) -> {
                    class_3222 player = (class_3222) context.getPlayer();
                    // This runs whether or not the player is a participant. If no Kogane item is
                    // held, nothing changes.
                    context.queue(() -> removeOneKogane(player));
                }
        );

        // C2S: player sent a points transfer request
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                TransferPointsPayload.TYPE,
                TransferPointsPayload.CODEC,
                (payload, context) -> {
                    int amount = payload.amount();
                    // These checks use only the payload and the sender's UUID, so they run on the
                    // network thread before the task is queued. Zero, negative and self transfers
                    // never reach the game thread.
                    if (amount <= 0) {
                        return; // Ignore 0/negative amounts before queueing
                    }
                    class_3222 player = (class_3222) context.getPlayer();
                    if (player.method_5667().equals(payload.target())) return; // Can't transfer to self
                    
                    context.queue(() -> {
                        CullingConfig config = CullingConfig.get();
                        if (!config.isPointTransfersEnabled()) {
                            player.method_43496(class_2561.method_43470("[KOGANE] Point transfers are disabled on this server.").method_27692(class_124.field_1061));
                            return;
                        }
                        int minTransfer = config.getMinPointTransfer();
                        int maxTransfer = config.getMaxPointTransfer();
                        // Amounts outside the configured range, bounds inclusive, are refused
                        // before any balance is touched.
                        if (amount < minTransfer || amount > maxTransfer) {
                            player.method_43496(class_2561.method_43470("[KOGANE] Transfer amount must be between " + minTransfer + " and " + maxTransfer + " PTS.").method_27692(class_124.field_1061));
                            return;
                        }

                        CullingGameData data = CullingGameData.get(player.method_5682());
                        // The sender's menu is refreshed and the target notified only after a
                        // successful transfer. A target who is offline simply gets no chat line or
                        // sound.
                        if (data.transfer(player.method_5682(), player.method_5667(), payload.target(), amount)) {
                            sendPointsMenu(player, data);
                            // Notify target
                            class_3222 targetPlayer = player.method_5682().method_3760().method_14602(payload.target());
                            if (targetPlayer != null) {
                                targetPlayer.method_43496(class_2561.method_43470("§6§l[KOGANE] §eReceived §6§l" + amount + " PTS §efrom §f" + player.method_7334().getName() + "§e!"));
                                targetPlayer.method_17356(class_3417.field_14627, class_3419.field_15248, 1.0f, 1.0f);
                            }
                        } else {
                            player.method_43496(class_2561.method_43470("[KOGANE] Point transfer failed (verify balance and Point Transfer rule status).").method_27692(class_124.field_1061));
                        }
                    });
                }
        );

        // C2S: proposal of a rule from catalog to activate dynamically
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                ProposeCatalogRulePayload.TYPE,
                ProposeCatalogRulePayload.CODEC,
                (payload, context) -> {
                    class_3222 player = (class_3222) context.getPlayer();
                    context.queue(() -> {
                        CullingGameData data = CullingGameData.get(player.method_5682());
                        if (data.proposeCatalogRule(player.method_5682(), player, payload.ruleId())) {
                            sendPointsMenu(player, data);
                        } else {
                            player.method_43496(class_2561.method_43470("[KOGANE] Unable to propose rule (insufficient points, already active, or invalid).").method_27692(class_124.field_1061));
                        }
                    });
                }
        );

        // C2S: proposal of a custom rule with a tag and description
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                ProposeRulePayload.TYPE,
                ProposeRulePayload.CODEC,
                (payload, context) -> {
                    class_3222 player = (class_3222) context.getPlayer();
                    context.queue(() -> {
                        CullingGameData data = CullingGameData.get(player.method_5682());
                        if (data.addRule(player.method_5682(), player, payload.tag(), payload.description())) {
                            sendPointsMenu(player, data);
                        } else {
                            player.method_43496(class_2561.method_43470("[KOGANE] Unable to propose rule (insufficient points or empty description).").method_27692(class_124.field_1061));
                        }
                    });
                }
        );

        // C2S: request revocation of active rule
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                RevokeRulePayload.TYPE,
                RevokeRulePayload.CODEC,
                (payload, context) -> {
                    class_3222 player = (class_3222) context.getPlayer();
                    context.queue(() -> {
                        CullingGameData data = CullingGameData.get(player.method_5682());
                        if (data.revokeRule(player.method_5682(), player, payload.ruleId())) {
                            sendPointsMenu(player, data);
                        } else {
                            int cost = CullingConfig.get().getRuleRevocationCost();
                            player.method_43496(class_2561.method_43470("[KOGANE] Unable to revoke rule (requires " + cost + " points and active Rule Revocation).").method_27692(class_124.field_1061));
                        }
                    });
                }
        );

        // C2S: request hunter instinct tracking
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                RequestHunterInstinctPayload.TYPE,
                RequestHunterInstinctPayload.CODEC,
                (payload, context) -> {
                    class_3222 player = (class_3222) context.getPlayer();
                    context.queue(() -> {
                        CullingConfig config = CullingConfig.get();
                        if (!config.isHuntersInstinctEnabled()) {
                            player.method_43496(class_2561.method_43470("[KOGANE] Hunter's Instinct is disabled on this server.").method_27692(class_124.field_1061));
                            return;
                        }
                        CullingGameData data = CullingGameData.get(player.method_5682());
                        // Both the requester being a participant and the hunters_instinct rule
                        // being active are required; failing either gives the same message.
                        if (!data.isParticipant(player.method_5667()) || !data.isRuleActive("cullingcraft:hunters_instinct")) {
                            player.method_43496(class_2561.method_43470("[KOGANE] Hunter's Instinct is not active.").method_27692(class_124.field_1061));
                            return;
                        }
                        long remainingCd = data.getHunterInstinctCooldownRemaining(player.method_5667());
                        if (remainingCd > 0) {
                            player.method_43496(class_2561.method_43470("[KOGANE] Hunter's Instinct is on cooldown (" + remainingCd + "s remaining).").method_27692(class_124.field_1061));
                            return;
                        }

                        class_3222 target = player.method_5682().method_3760().method_14602(payload.target());
                        if (target == null || !data.isParticipant(target.method_5667())) {
                            player.method_43496(class_2561.method_43470("[KOGANE] Target participant is offline.").method_27692(class_124.field_1061));
                            return;
                        }

                        // Verify they are in the same colony
                        java.util.Optional<net.privanix.colony.Colony> playerColony = net.privanix.colony.ColonyManager.getColony(player);
                        java.util.Optional<net.privanix.colony.Colony> targetColony = net.privanix.colony.ColonyManager.getColony(target);
                        // Both players must be in a colony and it must be the same one. A player
                        // outside any colony can never be tracked or track anyone.
                        if (playerColony.isEmpty() || targetColony.isEmpty() || !playerColony.get().getId().equals(targetColony.get().getId())) {
                            player.method_43496(class_2561.method_43470("[KOGANE] Target participant is not inside your colony!").method_27692(class_124.field_1061));
                            return;
                        }

                        // The cooldown starts only once every check has passed, so a refused
                        // request leaves the hunter's cooldown untouched.
                        data.setHunterInstinctCooldown(player.method_5667());
                        sendHunterDirection(player, target);
                        net.privanix.rule.CullingCombatTracker.startTrackingSession(player.method_5667(), target.method_5667());
                    });
                }
        );

        // C2S: Binding Duel invitation
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                InviteDuelPayload.TYPE,
                InviteDuelPayload.CODEC,
                (payload, context) -> {
                    class_3222 player = (class_3222) context.getPlayer();
                    context.queue(() -> {
                        CullingGameData data = CullingGameData.get(player.method_5682());
                        if (!data.isRuleActive("cullingcraft:binding_duel")) {
                            player.method_43496(class_2561.method_43470("[KOGANE] Binding Duels are not permitted.").method_27692(class_124.field_1061));
                            return;
                        }

                        int wager = payload.wager();
                        // Only the four fixed wager tiers are accepted. Any other value is ignored
                        // without a message to the player.
                        if (wager != 10 && wager != 25 && wager != 50 && wager != 100) {
                            return;
                        }

                        // Both balances are checked at invite time so an invite can't be sent that
                        // neither side could stake. acceptDuel repeats the check.
                        if (data.getPoints(player.method_5667()) < wager) {
                            player.method_43496(class_2561.method_43470("[KOGANE] You do not have enough points (" + wager + " required).").method_27692(class_124.field_1061));
                            return;
                        }

                        class_3222 target = player.method_5682().method_3760().method_14602(payload.target());
                        if (target == null || !data.isParticipant(target.method_5667())) {
                            player.method_43496(class_2561.method_43470("[KOGANE] Target player is not available.").method_27692(class_124.field_1061));
                            return;
                        }

                        if (data.getPoints(target.method_5667()) < wager) {
                            player.method_43496(class_2561.method_43470("[KOGANE] Target does not hold enough points for this wager.").method_27692(class_124.field_1061));
                            return;
                        }

                        if (net.privanix.rule.CullingCombatTracker.inviteDuel(player.method_5667(), target.method_5667(), wager)) {
                            player.method_43496(class_2561.method_43470("§6§l[KOGANE] §eSent Binding Duel invite to §f" + target.method_7334().getName() + " §e(Wager: §6" + wager + " PTS§e)."));
                            target.method_43496(class_2561.method_43470("§6§l[KOGANE] §eParticipant §f§l" + player.method_7334().getName() + " §ehas challenged you to a §6§lBinding Duel§e! (Wager: §6§l" + wager + " PTS§e)"));
                            target.method_43496(class_2561.method_43470("§aType §f/cullingcraft duel accept §ato accept or ignore to decline."));
                            target.method_17356(class_3417.field_17265, class_3419.field_15248, 1.0f, 1.0f);
                        }
                    });
                }
        );

        // C2S: answer to a Binding Duel challenge
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                RespondDuelPayload.TYPE,
                RespondDuelPayload.CODEC,
                (payload, context) -> {
                    class_3222 player = (class_3222) context.getPlayer();
                    context.queue(() -> {
                        // Only an answer to the pending challenge's own challenger counts
                        if (net.privanix.rule.CullingCombatTracker.getPendingInvite(player.method_5667())
                                .filter(invite -> invite.challenger().equals(payload.challenger())).isEmpty()) {
                            return;
                        }
                        if (payload.accept()) {
                            acceptDuel(player);
                        } else {
                            net.privanix.rule.CullingCombatTracker.declineDuel(player.method_5667());
                        }
                    });
                }
        );

        // C2S: save admin config (permission level 2 only)
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                SaveAdminConfigPayload.TYPE,
                SaveAdminConfigPayload.CODEC,
                (payload, context) -> {
                    class_3222 player = (class_3222) context.getPlayer();
                    // The permission level is checked before queueing, to drop the request early,
                    // and again when the queued task runs.
                    if (!player.method_5687(2)) return;
                    context.queue(() -> {
                        if (!player.method_5687(2)) return;
                        CullingGameData.get(player.method_5682())
                                .replaceEntityConfig(payload.defaultMin(), payload.defaultMax(), payload.entries());
                    });
                }
        );

        // C2S: Kogane action buttons
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                KoganeActionPayload.TYPE,
                KoganeActionPayload.CODEC,
                (payload, context) -> {
                    class_3222 player = (class_3222) context.getPlayer();
                    context.queue(() -> {
                        handleKoganeAction(player, payload.actionId());
                    });
                }
        );
    }

    private static void handleKoganeAction(class_3222 player, int actionId) {
        if (player == null || player.method_5682() == null) return;
        CullingGameData data = CullingGameData.get(player.method_5682());
        // Only participants can use Kogane actions. Others are ignored silently.
        if (!data.isParticipant(player.method_5667())) return;

        // The first Kogane owned by this player within 128 blocks is the one commanded. With
        // several owned nearby, which one is picked depends on the search order.
        KoganeEntity ownedKogane = player.method_51469().method_18467(
                KoganeEntity.class, player.method_5829().method_1014(128.0)).stream()
                .filter(k -> k.isOwnedBy(player)).findFirst().orElse(null);

        // An actionId other than the four constants falls through and does nothing.
        switch (actionId) {
            case KoganeActionPayload.ACTION_TOGGLE_STAY -> {
                if (ownedKogane == null) {
                    player.method_43496(class_2561.method_43470("§6§l[KOGANE] §eNo active Kogane found nearby to command. Summon Kogane first!").method_27692(class_124.field_1054));
                    return;
                }
                boolean newStaying = !ownedKogane.isStaying();
                ownedKogane.setStaying(newStaying);
                // When staying is switched off, the Kogane is told explicitly to resume following.
                // Clearing the flag alone is not relied on.
                if (!newStaying) {
                    ownedKogane.startFollowingOwner();
                }
                player.method_17356(class_3417.field_26980, class_3419.field_15248, 1.0f, newStaying ? 1.4f : 1.8f);
                player.method_43496(class_2561.method_43470("§6§l[KOGANE] §e" + (newStaying ? "Staying in place." : "Resuming following you.")));
                // The points menu is reopened on tab 3 so the Kogane controls show the new state.
                sendPointsMenu(player, data, 3);
            }
            case KoganeActionPayload.ACTION_RECALL -> {
                if (ownedKogane != null) {
                    ownedKogane.setStaying(false);
                    ownedKogane.flyToOwner(player);
                    player.method_17356(class_3417.field_26980, class_3419.field_15248, 1.0f, 1.6f);
                    player.method_43496(class_2561.method_43470("§6§l[KOGANE] §eReturning to your side!"));
                } else {
                    // The summoning toggle is checked before an item is taken, so a disabled
                    // server never consumes a Kogane.
                    if (!CullingConfig.get().isKoganeSummoningEnabled()) {
                        player.method_43496(class_2561.method_43470("§6§l[KOGANE] §cKogane summoning is disabled on this server."));
                        return;
                    }
                    if (removeOneKogane(player)) {
                        // A new Kogane costs one Kogane item and appears one block above the
                        // player's position.
                        KoganeEntity.summon(player, player.method_37908(), player.method_19538().method_1031(0.0, 1.0, 0.0));
                        player.method_17356(class_3417.field_26980, class_3419.field_15248, 1.0f, 1.5f);
                        player.method_43496(class_2561.method_43470("§6§l[KOGANE] §eSummoned Kogane to your side!"));
                        sendPointsMenu(player, data, 3);
                    } else {
                        player.method_43496(class_2561.method_43470("§6§l[KOGANE] §eNo Kogane nearby and no Kogane item in inventory!").method_27692(class_124.field_1054));
                    }
                }
            }
            case KoganeActionPayload.ACTION_RADAR_SCAN -> {
                List<class_3222> nearby = player.method_51469().method_18467(
                                class_3222.class, player.method_5829().method_1014(64.0)).stream()
                        .filter(p -> !p.method_5667().equals(player.method_5667()) && data.isParticipant(p.method_5667())).toList();

                player.method_17356(class_3417.field_26980, class_3419.field_15248, 1.0f, 1.2f);
                if (nearby.isEmpty()) {
                    player.method_43496(class_2561.method_43470("§6§l[KOGANE] §eRadar Scan: No other registered participants detected within 64 meters."));
                } else {
                    player.method_43496(class_2561.method_43470("§6§l[KOGANE] §eRadar Scan: §f§l" + nearby.size() + "§e registered participant(s) detected within 64m:"));
                    // Point totals of other players appear in the scan only while the
                    // player_disclosure rule is active.
                    boolean disclose = data.isRuleActive("cullingcraft:player_disclosure");
                    for (class_3222 other : nearby) {
                        String pts = disclose ? " (" + data.getPoints(other.method_5667()) + " PTS)" : "";
                        int dist = Math.round(player.method_5739(other));
                        player.method_43496(class_2561.method_43470("  §a● §f" + other.method_7334().getName() + " §7— " + dist + "m away" + pts));
                    }
                }
            }
            case KoganeActionPayload.ACTION_SPEAK -> {
                String[] quotes = {
                        "The Culling Game continues.",
                        "Cursed energy fluctuations detected.",
                        "Player behavior remains unpredictable.",
                        "The rules of the Culling Game are absolute.",
                        "Survival is recommended.",
                        "A new participant may enter the colony at any moment.",
                        "Rule 8 requires point alterations every 19 days.",
                        "Please continue participating."
                };
                // A uniformly random index into quotes, from 0 to length - 1.
                String quote = quotes[player.method_59922().method_43048(quotes.length)];
                player.method_17356(class_3417.field_26980, class_3419.field_15248, 0.9f, 1.5f);
                player.method_43496(class_2561.method_43470("§6§l[KOGANE] §e\"" + quote + "\""));
            }
        }
    }


    /** Tells a hunter the rough direction of the tracked target, in chat and to the Hunter's Instinct screen. */
    public static void sendHunterDirection(class_3222 player, class_3222 target) {
        // Calculate direction, rotated so that 0° points to -Z (north)
        double dx = target.method_23317() - player.method_23317();
        double dz = target.method_23321() - player.method_23321();
        double deg = Math.toDegrees(Math.atan2(dz, dx));
        // atan2(dz, dx) measures from +X (east) toward +Z (south), so adding 90 turns it into a
        // compass bearing with north at 0. For example, dx = -10 and dz = -10 give -135, then -45,
        // then 315 after the wrap below, which is Northwest.
        deg = (deg + 90) % 360;
        // After the +90 shift, atan2's range of (-180, 180] becomes (-90, 270], so Java's % leaves
        // negatives in place and they are wrapped here.
        if (deg < 0) deg += 360;

        String[] directions = {"North", "Northeast", "East", "Southeast", "South", "Southwest", "West", "Northwest"};
        // Each name covers 45 degrees centred on its heading. A bearing of 350 gives round(7.78) =
        // 8, and % 8 folds it back to North.
        int sector = (int) Math.round(deg / 45.0) % 8;
        String dirName = directions[sector];

        int duration = CullingConfig.get().getHuntersInstinctDurationSeconds();
        NetworkManager.sendToPlayer(player, new HunterInstinctResultPayload(target.method_7334().getName(), dirName, duration));

        player.method_43496(class_2561.method_43470("§6§l[KOGANE] §eHunter's Instinct: §f" + target.method_7334().getName() + " §eis roughly to the §a§l" + dirName.toUpperCase(Locale.ROOT) + "§e!"));
        player.method_17356(class_3417.field_14627, class_3419.field_15248, 1.0f, 1.4f);
    }

    /** Accepts the Binding Duel challenge pending for this player and tells both duelists. */
    public static void acceptDuel(class_3222 player) {
        java.util.Optional<net.privanix.rule.CullingCombatTracker.DuelInvite> invite = net.privanix.rule.CullingCombatTracker.getPendingInvite(player.method_5667());
        if (invite.isEmpty()) {
            player.method_43496(class_2561.method_43470("[KOGANE] You have no pending Binding Duel challenge.").method_27692(class_124.field_1061));
            return;
        }
        // Both duelists stake the wager when the duel starts
        CullingGameData data = CullingGameData.get(player.method_5682());
        int wager = invite.get().wager();
        // Balances are checked again at accept time because either side may have spent points
        // since the invite.
        if (data.getPoints(player.method_5667()) < wager) {
            player.method_43496(class_2561.method_43470("[KOGANE] You do not have enough points (" + wager + " required).").method_27692(class_124.field_1061));
            return;
        }
        if (data.getPoints(invite.get().challenger()) < wager) {
            player.method_43496(class_2561.method_43470("[KOGANE] Challenger does not hold enough points for this wager.").method_27692(class_124.field_1061));
            return;
        }
        java.util.Optional<net.privanix.rule.CullingCombatTracker.ActiveDuel> duel = net.privanix.rule.CullingCombatTracker.acceptDuel(player.method_5667());
        if (duel.isEmpty()) {
            player.method_43496(class_2561.method_43470("[KOGANE] You or the challenger are already in a Binding Duel.").method_27692(class_124.field_1061));
            return;
        }
        // Both stakes are taken only after the tracker has actually created the duel. A rejected
        // accept (either side already duelling) costs nobody points.
        data.addPoints(player.method_5682(), duel.get().challenger(), -wager);
        data.addPoints(player.method_5682(), duel.get().target(), -wager);
        // The pot is both stakes, so a 25 PTS wager pays 50 to the victor.
        class_2561 msg = class_2561.method_43470("§6§l[KOGANE] §eBinding Duel accepted! The victor claims §6§l" + duel.get().wager() * 2 + " PTS§e.");
        player.method_43496(msg);
        class_3222 challenger = player.method_5682().method_3760().method_14602(duel.get().challenger());
        if (challenger != null) challenger.method_43496(msg);
    }

    private static boolean removeOneKogane(class_3222 player) {
        // Check main hand, off hand, then inventory
        class_1799 main = player.method_6047();
        if (main.method_31574(JJKP.KOGANE.get())) {
            main.method_7934(1);
            return true;
        }
        class_1799 off = player.method_6079();
        if (off.method_31574(JJKP.KOGANE.get())) {
            off.method_7934(1);
            return true;
        }
        for (class_1799 stack : player.method_31548().field_7547) {
            if (stack.method_31574(JJKP.KOGANE.get())) {
                stack.method_7934(1);
                return true;
            }
        }
        return false;
    }

    public static void sendOpenJoinPrompt(class_3222 player) {
        NetworkManager.sendToPlayer(player, new OpenJoinPromptPayload());
    }

    public static void sendPointsMenu(class_3222 player, CullingGameData data) {
        // Opens on tab 0.
        sendPointsMenu(player, data, 0);
    }

    public static void sendPointsMenu(class_3222 player, CullingGameData data, int defaultTab) {
        Map<UUID, Integer> all = data.getAllParticipants();
        Map<UUID, OpenPointsMenuPayload.ParticipantEntry> participants = new java.util.LinkedHashMap<>();
        boolean disclose = data.isRuleActive("cullingcraft:player_disclosure");
        boolean colonyRegistry = data.isRuleActive("cullingcraft:colony_registry");

        for (var entry : all.entrySet()) {
            UUID id = entry.getKey();
            boolean isSelf = id.equals(player.method_5667());
            // Other players' points are sent as -1 unless player_disclosure is active. The
            // requester always sees their own total.
            int pts = (isSelf || disclose) ? entry.getValue() : -1;
            
            // The colony label stays "Unknown" unless colony_registry is active. Otherwise it is
            // the colony name, "Outside" when the player is in none, or "Offline" when the player
            // isn't online.
            String colony = "Unknown";
            if (colonyRegistry) {
                class_3222 targetPlayer = player.method_5682().method_3760().method_14602(id);
                if (targetPlayer != null) {
                    colony = net.privanix.colony.ColonyManager.getColony(targetPlayer)
                            .map(net.privanix.colony.Colony::getName)
                            .orElse("Outside");
                } else {
                    colony = "Offline";
                }
            }
            
            participants.put(id, new OpenPointsMenuPayload.ParticipantEntry(id, resolveName(player, id, data), pts, colony));
        }
        List<net.privanix.rule.CullingRule> rules = data.getAllRules();
        java.util.Set<String> activeIds = new java.util.LinkedHashSet<>(data.getActiveOptionalRuleIds());
        // The remaining cooldown is narrowed from long to int for the payload.
        int hunterCd = (int) data.getHunterInstinctCooldownRemaining(player.method_5667());
        long stagnationRemaining = data.getStagnationTicksRemaining(player.method_5682(), player.method_5667());

        KoganeEntity ownedKogane = player.method_51469().method_18467(
                KoganeEntity.class, player.method_5829().method_1014(128.0)).stream()
                .filter(k -> k.isOwnedBy(player)).findFirst().orElse(null);
        boolean hasActiveKogane = ownedKogane != null;
        boolean isStaying = ownedKogane != null && ownedKogane.isStaying();

        NetworkManager.sendToPlayer(player, new OpenPointsMenuPayload(data.getPoints(player.method_5667()), participants, rules, activeIds, hunterCd, stagnationRemaining, isStaying, hasActiveKogane, defaultTab));
    }

    public static void sendAdminConfig(class_3222 player, CullingGameData data) {
        NetworkManager.sendToPlayer(player, new OpenAdminConfigPayload(
                data.getDefaultHostileMin(), data.getDefaultHostileMax(), data.getEntityConfig()));
    }

    public static void sendConfigSync(class_3222 player) {
        if (player == null) return;
        // Each call reads the current config and serializes it once. The string codec limits the
        // JSON to 32767 characters.
        String json = net.privanix.config.CullingConfig.get().toJson().toString();
        NetworkManager.sendToPlayer(player, new SyncCullingConfigPayload(json));
    }

    public static void broadcastConfigSync(net.minecraft.server.MinecraftServer server) {
        if (server == null) return;
        String json = net.privanix.config.CullingConfig.get().toJson().toString();
        // One payload instance is built and sent to every online player.
        SyncCullingConfigPayload payload = new SyncCullingConfigPayload(json);
        for (class_3222 player : server.method_3760().method_14571()) {
            NetworkManager.sendToPlayer(player, payload);
        }
    }

    /**
     * Resolves a player's display name:
     * <ul>
     *   <li>Online player → live name (also updates stored name)</li>
     *   <li>Offline player with known stored name → "Offline (Name)"</li>
     *   <li>Offline player whose name has never been recorded → "Offline (Unknown)"</li>
     * </ul>
     */
    private static String resolveName(class_3222 requester, UUID uuid, CullingGameData data) {
        // Looking up an online player's name has a side effect: the stored name in CullingGameData
        // is refreshed.
        class_3222 online = requester.method_5682().method_3760().method_14602(uuid);
        if (online != null) {
            String name = online.method_7334().getName();
            data.updatePlayerName(uuid, name);
            return name;
        }
        String storedName = data.resolvePlayerName(requester.method_5682(), uuid);
        // A stored name of null, blank or "Unknown" is treated as never recorded.
        if (storedName != null && !storedName.isBlank() && !storedName.equals("Unknown")) {
            return "Offline (" + storedName + ")";
        }
        return "Offline (Unknown)";
    }

    // -----------------------------------------------------------------------
    // S2C Payloads
    // -----------------------------------------------------------------------

    /** Opens the join prompt on the client. */
    public record OpenJoinPromptPayload() implements class_8710 {
        public static final class_8710.class_9154<OpenJoinPromptPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("open_join_prompt"));
        public static final class_9139<class_9129, OpenJoinPromptPayload> CODEC =
                class_9139.method_56431(new OpenJoinPromptPayload());

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Sends the points menu, participant list, and active rule list to the client. */
    public record OpenPointsMenuPayload(int selfPoints,
                                        java.util.Map<UUID, ParticipantEntry> participants,
                                        List<net.privanix.rule.CullingRule> rules,
                                        java.util.Set<String> activeRuleIds,
                                        int hunterCooldown,
                                        long stagnationTicksRemaining,
                                        boolean isKoganeStaying,
                                        boolean hasActiveKogane,
                                        int defaultTab) implements class_8710 {
        public static final class_8710.class_9154<OpenPointsMenuPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("open_points_menu"));

        public record ParticipantEntry(UUID id, String name, int points, String colony) {}

        public static final class_9139<class_9129, OpenPointsMenuPayload> CODEC =
                new class_9139<>() {
                    @Override
                    public OpenPointsMenuPayload decode(class_9129 buf) {
                        // Fields are read in exactly the order encode writes them. Adding or
                        // moving a field means changing both sides together.
                        int selfPoints = buf.method_10816();
                        int count = buf.method_10816();
                        // A LinkedHashMap keeps the participants in the order the server sent
                        // them.
                        java.util.Map<UUID, ParticipantEntry> map = new java.util.LinkedHashMap<>();
                        for (int i = 0; i < count; i++) {
                            UUID id = buf.method_10790();
                            // Name and colony are read with the same 32 and 64 character limits
                            // encode uses.
                            String name = buf.method_10800(32);
                            int points = buf.method_10816();
                            String colony = buf.method_10800(64);
                            map.put(id, new ParticipantEntry(id, name, points, colony));
                        }
                        int ruleCount = buf.method_10816();
                        List<net.privanix.rule.CullingRule> rules = new java.util.ArrayList<>(ruleCount);
                        for (int i = 0; i < ruleCount; i++) {
                            rules.add(net.privanix.rule.CullingRule.STREAM_CODEC.decode(buf));
                        }
                        int activeCount = buf.method_10816();
                        // Active rule ids keep the server's order, and each is limited to 64
                        // characters.
                        java.util.Set<String> activeRuleIds = new java.util.LinkedHashSet<>(activeCount);
                        for (int i = 0; i < activeCount; i++) {
                            activeRuleIds.add(buf.method_10800(64));
                        }
                        int hunterCooldown = buf.method_10816();
                        // The stagnation value is a long on both sides of the wire, unlike the int
                        // fields around it.
                        long stagnationTicksRemaining = buf.method_10792();
                        boolean isKoganeStaying = buf.readBoolean();
                        boolean hasActiveKogane = buf.readBoolean();
                        int defaultTab = buf.method_10816();
                        return new OpenPointsMenuPayload(selfPoints, map, rules, activeRuleIds, hunterCooldown, stagnationTicksRemaining, isKoganeStaying, hasActiveKogane, defaultTab);
                    }

                    @Override
                    public void encode(class_9129 buf, OpenPointsMenuPayload payload) {
                        buf.method_10804(payload.selfPoints());
                        buf.method_10804(payload.participants().size());
                        for (ParticipantEntry p : payload.participants().values()) {
                            buf.method_10797(p.id());
                            buf.method_10788(p.name(), 32);
                            buf.method_10804(p.points());
                            // A null colony is written as "", so the client receives an empty
                            // string, never null.
                            buf.method_10788(p.colony() != null ? p.colony() : "", 64);
                        }
                        buf.method_10804(payload.rules().size());
                        for (net.privanix.rule.CullingRule r : payload.rules()) {
                            net.privanix.rule.CullingRule.STREAM_CODEC.encode(buf, r);
                        }
                        buf.method_10804(payload.activeRuleIds().size());
                        for (String id : payload.activeRuleIds()) {
                            buf.method_10788(id, 64);
                        }
                        buf.method_10804(payload.hunterCooldown());
                        buf.method_10791(payload.stagnationTicksRemaining());
                        buf.method_52964(payload.isKoganeStaying());
                        buf.method_52964(payload.hasActiveKogane());
                        buf.method_10804(payload.defaultTab());
                    }
                };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /** Sends the entity config map and default range to the client. */
    public record OpenAdminConfigPayload(
            int defaultMin, int defaultMax,
            Map<class_2960, EntityPointsEntry> entries
    ) implements class_8710 {
        public static final class_8710.class_9154<OpenAdminConfigPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("open_admin_config"));

        public static final class_9139<class_9129, OpenAdminConfigPayload> CODEC =
                new class_9139<>() {
                    @Override
                    public OpenAdminConfigPayload decode(class_9129 buf) {
                        // Entries are read without clamping min and max.
                        int defaultMin = buf.method_10816();
                        int defaultMax = buf.method_10816();
                        int count = buf.method_10816();
                        Map<class_2960, EntityPointsEntry> entries = new LinkedHashMap<>();
                        for (int i = 0; i < count; i++) {
                            class_2960 id = buf.method_10810();
                            int min = buf.method_10816();
                            int max = buf.method_10816();
                            boolean enabled = buf.readBoolean();
                            entries.put(id, new EntityPointsEntry(min, max, enabled));
                        }
                        return new OpenAdminConfigPayload(defaultMin, defaultMax, entries);
                    }

                    @Override
                    public void encode(class_9129 buf, OpenAdminConfigPayload payload) {
                        buf.method_10804(payload.defaultMin());
                        buf.method_10804(payload.defaultMax());
                        buf.method_10804(payload.entries().size());
                        // Each entry is written as id, min, max, enabled, the order decode reads
                        // back.
                        for (var entry : payload.entries().entrySet()) {
                            buf.method_10812(entry.getKey());
                            buf.method_10804(entry.getValue().min());
                            buf.method_10804(entry.getValue().max());
                            buf.method_52964(entry.getValue().enabled());
                        }
                    }
                };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public record HunterInstinctResultPayload(String targetName, String direction, int durationSeconds) implements class_8710 {
        public static final class_8710.class_9154<HunterInstinctResultPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("hunter_instinct_result"));

        /**
         * Target name and direction are each limited to 32 characters.
         */
        public static final class_9139<class_9129, HunterInstinctResultPayload> CODEC =
                class_9139.method_56436(
                        class_9135.method_56364(32), HunterInstinctResultPayload::targetName,
                        class_9135.method_56364(32), HunterInstinctResultPayload::direction,
                        class_9135.field_48550, HunterInstinctResultPayload::durationSeconds,
                        HunterInstinctResultPayload::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    public record SyncCullingConfigPayload(String configJson) implements class_8710 {
        public static final class_8710.class_9154<SyncCullingConfigPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("sync_culling_config"));

        public static final class_9139<class_9129, SyncCullingConfigPayload> CODEC =
                class_9139.method_56434(
                        class_9135.method_56364(32767), SyncCullingConfigPayload::configJson,
                        SyncCullingConfigPayload::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    // -----------------------------------------------------------------------
    // C2S Payloads
    // -----------------------------------------------------------------------

    /** Sent from the client to join the Culling Game from the join prompt. */
    public record JoinGamePayload() implements class_8710 {
        public static final class_8710.class_9154<JoinGamePayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("join_game"));
        public static final class_9139<class_9129, JoinGamePayload> CODEC =
                class_9139.method_56431(new JoinGamePayload());

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Sent from the client to decline the join prompt. */
    public record DeclineJoinPayload() implements class_8710 {
        public static final class_8710.class_9154<DeclineJoinPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("decline_join"));
        public static final class_9139<class_9129, DeclineJoinPayload> CODEC =
                class_9139.method_56431(new DeclineJoinPayload());

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Sent when a participant voluntarily leaves the Culling Game. */
    public record LeaveGamePayload() implements class_8710 {
        public static final class_8710.class_9154<LeaveGamePayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("leave_game"));
        public static final class_9139<class_9129, LeaveGamePayload> CODEC =
                class_9139.method_56431(new LeaveGamePayload());

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Sent from the client to request transferring points to another participant. */
    public record TransferPointsPayload(UUID target, int amount) implements class_8710 {
        public static final class_8710.class_9154<TransferPointsPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("transfer_points"));
        public static final class_9139<class_9129, TransferPointsPayload> CODEC =
                class_9139.method_56435(
                        class_4844.field_48453, TransferPointsPayload::target,
                        class_9135.field_48550, TransferPointsPayload::amount,
                        TransferPointsPayload::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Proposal of a custom rule with a tag and description. */
    public record ProposeRulePayload(String tag, String description) implements class_8710 {
        public static final class_8710.class_9154<ProposeRulePayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("propose_rule"));
        /**
         * Tag is limited to 32 characters and description to 512.
         */
        public static final class_9139<class_9129, ProposeRulePayload> CODEC =
                class_9139.method_56435(
                        class_9135.method_56364(32), ProposeRulePayload::tag,
                        class_9135.method_56364(512), ProposeRulePayload::description,
                        ProposeRulePayload::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Sent from the client to immediately propose activation of a catalog rule. */
    public record ProposeCatalogRulePayload(String ruleId) implements class_8710 {
        public static final class_8710.class_9154<ProposeCatalogRulePayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("propose_catalog_rule"));
        /**
         * Catalog rule ids are limited to 64 characters, the same limit used for active rule ids
         * in the points menu.
         */
        public static final class_9139<class_9129, ProposeCatalogRulePayload> CODEC =
                class_9139.method_56434(
                        class_9135.method_56364(64), ProposeCatalogRulePayload::ruleId,
                        ProposeCatalogRulePayload::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Sent from the client to revoke an active rule. */
    public record RevokeRulePayload(String ruleId) implements class_8710 {
        public static final class_8710.class_9154<RevokeRulePayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("revoke_rule"));
        public static final class_9139<class_9129, RevokeRulePayload> CODEC =
                class_9139.method_56434(
                        class_9135.method_56364(64), RevokeRulePayload::ruleId,
                        RevokeRulePayload::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Sent from client to request Hunter's Instinct tracking of a target. */
    public record RequestHunterInstinctPayload(UUID target) implements class_8710 {
        public static final class_8710.class_9154<RequestHunterInstinctPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("request_hunter_instinct"));
        public static final class_9139<class_9129, RequestHunterInstinctPayload> CODEC =
                class_9139.method_56434(
                        class_4844.field_48453, RequestHunterInstinctPayload::target,
                        RequestHunterInstinctPayload::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Sent from client to invite a target to a Binding Duel. */
    public record InviteDuelPayload(UUID target, int wager) implements class_8710 {
        public static final class_8710.class_9154<InviteDuelPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("invite_duel"));
        public static final class_9139<class_9129, InviteDuelPayload> CODEC =
                class_9139.method_56435(
                        class_4844.field_48453, InviteDuelPayload::target,
                        class_9135.field_48550, InviteDuelPayload::wager,
                        InviteDuelPayload::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Response to a Binding Duel challenge. */
    public record RespondDuelPayload(UUID challenger, boolean accept) implements class_8710 {
        public static final class_8710.class_9154<RespondDuelPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("respond_duel"));
        public static final class_9139<class_9129, RespondDuelPayload> CODEC =
                class_9139.method_56435(
                        class_4844.field_48453, RespondDuelPayload::challenger,
                        class_9135.field_48547, RespondDuelPayload::accept,
                        RespondDuelPayload::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Sent from the admin screen client with full entity table + default range. */
    public record SaveAdminConfigPayload(
            int defaultMin, int defaultMax,
            Map<class_2960, EntityPointsEntry> entries
    ) implements class_8710 {
        public static final class_8710.class_9154<SaveAdminConfigPayload> TYPE =
                new class_8710.class_9154<>(JJKP.id("save_admin_config"));

        public static final class_9139<class_9129, SaveAdminConfigPayload> CODEC =
                new class_9139<>() {
                    @Override
                    public SaveAdminConfigPayload decode(class_9129 buf) {
                        int defaultMin = buf.method_10816();
                        int defaultMax = buf.method_10816();
                        int count = buf.method_10816();
                        // Cap at the total number of registered entity types
                        int maxAllowed = class_7923.field_41177.method_10204();
                        // A negative count, or one above the number of registered entity types,
                        // yields an empty table and no entries are read. The two defaults still
                        // come through.
                        if (count < 0 || count > maxAllowed) {
                            return new SaveAdminConfigPayload(defaultMin, defaultMax, Map.of());
                        }
                        Map<class_2960, net.privanix.data.EntityPointsEntry> entries = new java.util.LinkedHashMap<>();
                        for (int i = 0; i < count; i++) {
                            class_2960 id = buf.method_10810();
                            // Each entry is clamped so that 0 <= min <= max. For example, (-5, 3)
                            // becomes (0, 3) and (10, 4) becomes (10, 10). The two defaults above
                            // are not clamped.
                            int min = Math.max(0, buf.method_10816());
                            int max = Math.max(min, buf.method_10816());
                            boolean enabled = buf.readBoolean();
                            entries.put(id, new net.privanix.data.EntityPointsEntry(min, max, enabled));
                        }
                        return new SaveAdminConfigPayload(defaultMin, defaultMax, entries);
                    }

                    @Override
                    public void encode(class_9129 buf, SaveAdminConfigPayload payload) {
                        buf.method_10804(payload.defaultMin());
                        buf.method_10804(payload.defaultMax());
                        buf.method_10804(payload.entries().size());
                        for (var entry : payload.entries().entrySet()) {
                            buf.method_10812(entry.getKey());
                            buf.method_10804(entry.getValue().min());
                            buf.method_10804(entry.getValue().max());
                            buf.method_52964(entry.getValue().enabled());
                        }
                    }
                };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    public record KoganeActionPayload(int actionId) implements class_8710 {
        public static final class_8710.class_9154<KoganeActionPayload> TYPE = new class_8710.class_9154<>(JJKP.id("kogane_action"));
        public static final class_9139<class_9129, KoganeActionPayload> CODEC =
                class_9139.method_56434(class_9135.field_48550, KoganeActionPayload::actionId, KoganeActionPayload::new);

        /**
         * These values are the only ones handleKoganeAction acts on.
         */
        public static final int ACTION_TOGGLE_STAY = 1;
        public static final int ACTION_RECALL = 2;
        public static final int ACTION_RADAR_SCAN = 3;
        public static final int ACTION_SPEAK = 4;

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }
}
