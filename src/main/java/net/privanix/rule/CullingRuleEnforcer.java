/*
 * Enforces the optional rules of a culling game on the server by registering handlers for damage,
 * block break and place, item use, per-player ticks, server ticks and player cloning. Each handler
 * asks CullingGameData which "cullingcraft:" rule ids are active and who is a participant, and
 * hands combat timers, grace periods, curses and tracking sessions to CullingCombatTracker. The
 * per-player tick compares each player's colony with the previous tick's to detect colony entry.
 * The server tick runs point-leader announcements every 20 ticks and cursed-nightfall and
 * stagnation checks every 100. The static maps here (colony history, warning tiers, saved
 * inventories) live only in memory, and nothing happens until init has been called.
 */
package net.privanix.rule;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.privanix.colony.Colony;
import net.privanix.colony.ColonyManager;
import net.privanix.data.CullingGameData;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class CullingRuleEnforcer {

    /**
     * Counts server post-ticks since class load; it is not saved, so the 20- and 100-tick
     * schedules restart from zero with the process.
     */
    private static int serverTickCounter = 0;
    // Last known colony id per player ("none" when outside every colony), used to detect colony entry
    private static final Map<UUID, String> PLAYER_LAST_COLONY = new ConcurrentHashMap<>();
    /**
     * Snapshot of the item slots plus the three experience values, taken by saveProtectedInventory
     * and restored by onPlayerClone.
     */
    public record SavedInventory(List<class_1799> items, int totalExperience, int experienceLevel, float experienceProgress) {}
    /**
     * Holds a snapshot only between saveProtectedInventory and the next clone event for that UUID,
     * which removes it.
     */
    private static final Map<UUID, SavedInventory> PROTECTED_INVENTORIES = new ConcurrentHashMap<>();
    /**
     * Leader seen by the last point-leader check; null means no leader has been recorded yet, so
     * the next check only records one.
     */
    private static UUID lastAnnouncedLeaderUUID = null;

    /**
     * Each handler below depends on being registered here; calling this twice would register every
     * handler twice.
     */
    public static void init() {
        EntityEvent.LIVING_HURT.register(CullingRuleEnforcer::onLivingHurt);
        BlockEvent.BREAK.register(CullingRuleEnforcer::onBlockBreak);
        BlockEvent.PLACE.register(CullingRuleEnforcer::onBlockPlace);
        InteractionEvent.RIGHT_CLICK_ITEM.register(CullingRuleEnforcer::onRightClickItem);
        TickEvent.PLAYER_POST.register(CullingRuleEnforcer::onPlayerTick);
        TickEvent.SERVER_POST.register(CullingRuleEnforcer::onServerTick);
        PlayerEvent.PLAYER_CLONE.register(CullingRuleEnforcer::onPlayerClone);
    }

    /**
     * Only server-side damage between two distinct participants, both with class_3222, is judged;
     * every other case passes unchanged.
     */
    private static EventResult onLivingHurt(class_1309 entity, class_1282 source, float amount) {
        if (entity.method_37908() instanceof class_3218 level) {
            if (entity instanceof class_3222 victim) {
                if (source.method_5529() instanceof class_3222 attacker) {
                    // Self-inflicted damage is ignored so a player cannot start combat timers or
                    // Last Stand on themselves.
                    if (victim.method_5667().equals(attacker.method_5667())) return EventResult.pass();
                    CullingGameData data = CullingGameData.get(level.method_8503());
                    if (!data.isParticipant(attacker.method_5667()) || !data.isParticipant(victim.method_5667())) {
                        return EventResult.pass();
                    }
                    // A grace period on either side cancels the hit, which protects a newcomer and
                    // also stops a protected player from attacking.
                    if (data.isRuleActive("cullingcraft:grace_period")) {
                        if (CullingCombatTracker.hasGracePeriod(victim.method_5667()) || CullingCombatTracker.hasGracePeriod(attacker.method_5667())) {
                            attacker.method_43496(class_2561.method_43470("[KOGANE] Attack cancelled: Colony entry Grace Period is active!").method_27692(class_124.field_1065));
                            return EventResult.interruptFalse();
                        }
                    }
                    // Combat is recorded only after the grace check, so cancelled hits never start
                    // the timers used by Forbidden Retreat, Restricted Flight and No Escape.
                    CullingCombatTracker.recordPvPCombat(attacker, victim);
                    if (data.isRuleActive("cullingcraft:revealed_intent")) {
                        attacker.method_6092(new class_1293(class_1294.field_5912, 500, 0, false, false, true));
                    }
                    // Last Stand needs both low points and a low ratio, and CullingCombatTracker
                    // decides whether it may fire again.
                    if (data.isRuleActive("cullingcraft:last_stand")) {
                        int victimPts = data.getPoints(victim.method_5667());
                        // With 12 points, a ratio of 7 over 20 gives 0.35 and qualifies; 8 over 20
                        // gives exactly 0.40 and does not, and 16 points never qualifies.
                        if (victimPts <= 15 && (victim.method_6032() / victim.method_6063()) < 0.40f) {
                            if (CullingCombatTracker.canTriggerLastStand(victim.method_5667())) {
                                CullingCombatTracker.triggerLastStand(victim.method_5667());
                                victim.method_6092(new class_1293(class_1294.field_5907, 400, 1, false, false, true));
                                victim.method_43496(class_2561.method_43470("§6§l[KOGANE] §eLast Stand activated! Resistance II granted for 20 seconds.").method_27692(class_124.field_1065));
                            }
                        }
                    }
                }
            }
            return EventResult.pass();
        }
        return EventResult.pass();
    }

    /**
     * Cancels breaking for a participant who fought within the last 20000 ms while Forbidden
     * Retreat is active; client-side calls and a null player pass.
     */
    private static EventResult onBlockBreak(net.minecraft.class_1937 level, class_2338 pos, class_2680 state, class_3222 player, Object xp) {
        if (level.method_8608() || player == null) return EventResult.pass();
        CullingGameData data = CullingGameData.get(player.method_5682());
        if (data.isRuleActive("cullingcraft:forbidden_retreat") && data.isParticipant(player.method_5667())) {
            // The 20000 ms window matches the 20 seconds in the message; a hit at 10 s ago still
            // blocks, one at 21 s ago does not.
            if (CullingCombatTracker.isInPvPCombat(player.method_5667(), 20000L)) {
                player.method_43496(class_2561.method_43470("[KOGANE] Block modification is forbidden for 20 seconds during active PvP combat (Forbidden Retreat)!").method_27692(class_124.field_1061));
                return EventResult.interruptFalse();
            }
        }
        return EventResult.pass();
    }

    /**
     * Same rule as onBlockBreak for placing, except that the placer arrives as a generic entity
     * and anything but a class_3222 passes.
     */
    private static EventResult onBlockPlace(net.minecraft.class_1937 level, class_2338 pos, class_2680 state, class_1297 entity) {
        if (level.method_8608() || !(entity instanceof class_3222 player)) return EventResult.pass();
        CullingGameData data = CullingGameData.get(player.method_5682());
        if (data.isRuleActive("cullingcraft:forbidden_retreat") && data.isParticipant(player.method_5667())) {
            if (CullingCombatTracker.isInPvPCombat(player.method_5667(), 20000L)) {
                player.method_43496(class_2561.method_43470("[KOGANE] Block modification is forbidden for 20 seconds during active PvP combat (Forbidden Retreat)!").method_27692(class_124.field_1061));
                return EventResult.interruptFalse();
            }
        }
        return EventResult.pass();
    }

    /**
     * Only reacts to the item class_1802.field_8634; the result always passes, so the item use
     * itself is never cancelled here.
     */
    private static CompoundEventResult<class_1799> onRightClickItem(net.minecraft.class_1657 player, class_1268 hand) {
        if (player.method_37908().method_8608() || !(player instanceof class_3222 serverPlayer)) return CompoundEventResult.pass();
        class_1799 stack = serverPlayer.method_5998(hand);
        if (stack.method_31574(net.minecraft.class_1802.field_8634)) {
            CullingGameData data = CullingGameData.get(serverPlayer.method_5682());
            // Inside any colony with Spatial Interference active, method_7906 is given that item
            // and 800 through method_7357.
            if (data.isRuleActive("cullingcraft:spatial_interference") && ColonyManager.isInAnyColony(serverPlayer)) {
                serverPlayer.method_7357().method_7906(net.minecraft.class_1802.field_8634, 800);
            }
        }
        return CompoundEventResult.pass();
    }

    /**
     * Runs every tick for each participant, so everything below must stay cheap; non-participants
     * return before any rule is checked.
     */
    private static void onPlayerTick(net.minecraft.class_1657 player) {
        if (player.method_37908().method_8608() || !(player instanceof class_3222 serverPlayer)) return;
        CullingGameData data = CullingGameData.get(serverPlayer.method_5682());
        if (!data.isParticipant(serverPlayer.method_5667())) return;

        // A curse held while its rule is inactive is cleared.
        if (CullingCombatTracker.hasBloodthirstyCurse(serverPlayer.method_5667())) {
            if (!data.isRuleActive("cullingcraft:bloodthirsty_curse")) {
                CullingCombatTracker.clearBloodthirstyCurse(serverPlayer);
            }
        } else {
            CullingCombatTracker.clearBloodthirstyCurse(serverPlayer);
        }

        // Hunter's Instinct: the tracked target's direction again every 5 seconds while the session lasts
        Optional<CullingCombatTracker.TrackingSession> tracking = CullingCombatTracker.getTrackingSession(serverPlayer.method_5667());
        long now = System.currentTimeMillis();
        // Updates are driven by wall-clock milliseconds, so with the last update at 10000 and now
        // at 15000 the direction is sent again.
        if (tracking.isPresent() && now - tracking.get().lastUpdateTime() >= 5000L) {
            class_3222 target = serverPlayer.method_5682().method_3760().method_14602(tracking.get().target());
            // An offline target or one no longer participating ends the session instead of sending
            // a direction.
            if (target == null || !data.isParticipant(target.method_5667())) {
                CullingCombatTracker.clearTrackingSession(serverPlayer.method_5667());
            } else {
                net.privanix.network.JJKPNetwork.sendHunterDirection(serverPlayer, target);
                CullingCombatTracker.updateTrackingSessionTick(serverPlayer.method_5667(), now);
            }
        }

        Optional<Colony> colonyOpt = ColonyManager.getColony(serverPlayer);
        String currentColonyId = colonyOpt.map(Colony::getId).orElse(null);
        // put returns the previous entry, so one call both records this tick's colony and yields
        // last tick's; "none" stands in because the map would reject null.
        String lastColonyId = PLAYER_LAST_COLONY.put(serverPlayer.method_5667(), currentColonyId != null ? currentColonyId : "none");

        // Entry is a move from no colony (or no record yet, as on a first tick) into one; walking
        // straight from one colony to another grants nothing.
        if (currentColonyId != null && (lastColonyId == null || lastColonyId.equals("none"))) {
            if (data.isRuleActive("cullingcraft:grace_period")) {
                if (CullingCombatTracker.grantGracePeriodIfEligible(serverPlayer.method_5667())) {
                    serverPlayer.method_43496(class_2561.method_43470("§6§l[KOGANE] §aColony entry Grace Period active (90s). PvP protection enabled."));
                }
            }
        }

        // Any participant hit within the last 30000 ms has method_23670 called while method_6128
        // is true, and is told on each such tick.
        if (data.isRuleActive("cullingcraft:restricted_flight")) {
            if (CullingCombatTracker.isInPvPCombat(serverPlayer.method_5667(), 30000L)) {
                if (serverPlayer.method_6128()) {
                    serverPlayer.method_23670();
                    serverPlayer.method_43496(class_2561.method_43470("§c§l[KOGANE] §cElytra flight is restricted while in active PvP combat!"));
                }
            }
        }

        // While in combat within 30000 ms, field_51994 is set to null on each tick it is not
        // already null.
        if (data.isRuleActive("cullingcraft:no_escape")) {
            if (CullingCombatTracker.isInPvPCombat(serverPlayer.method_5667(), 30000L)) {
                if (serverPlayer.field_51994 != null) {
                    serverPlayer.field_51994 = null;
                }
            }
        }
    }

    /**
     * The counter divides work: with counter 100 all three checks run, at 120 only the
     * point-leader check runs, at 150 none.
     */
    private static void onServerTick(MinecraftServer server) {
        serverTickCounter++;
        CullingGameData data = CullingGameData.get(server);
        // Announcements are due when at least 12000 ticks of method_8510 have passed since the
        // stored tick; last 24000 and now 36000 announces.
        if (serverTickCounter % 20 == 0 && data.isRuleActive("cullingcraft:point_leader")) {
            long currentTick = server.method_30002().method_8510();
            long lastAnnounce = data.getLastPointLeaderAnnouncementTick();
            // A stored value of zero or less means no baseline yet, so the first check just stores
            // the current tick and stays silent.
            if (lastAnnounce <= 0L) {
                data.setLastPointLeaderAnnouncementTick(currentTick);
            } else if (currentTick - lastAnnounce >= 12000L) {
                data.setLastPointLeaderAnnouncementTick(currentTick);
                announcePointLeader(server, data);
            }
        }

        // Effects applied there last 200 ticks, so reapplying every 100 ticks keeps them running
        // without gaps while the conditions hold.
        if (serverTickCounter % 100 == 0 && data.isRuleActive("cullingcraft:cursed_nightfall")) {
            applyCursedNightfall(server);
        }

        if (serverTickCounter % 100 == 0) {
            checkStagnation(server, data);
        }
    }

    // Last warning tier (1 or 3 days) sent per player, so each warning is shown only once
    private static final Map<UUID, Long> LAST_STAGNATION_WARN_DAY = new ConcurrentHashMap<>();

    /**
     * Warns participants as their stagnation countdown nears zero and enforces the penalty once it
     * runs out; players for whom method_7337 or method_7325 is true are skipped.
     */
    private static void checkStagnation(MinecraftServer server, CullingGameData data) {
        net.privanix.config.CullingConfig config = net.privanix.config.CullingConfig.get();
        if (!config.isStagnationPenaltyEnabled()) return;
        int stagnationDays = config.getStagnationDays();
        // A zero or negative day count turns the feature off, as if it were disabled in the
        // config.
        if (stagnationDays <= 0) return;

        for (class_3222 player : server.method_3760().method_14571()) {
            java.util.UUID uuid = player.method_5667();
            if (!data.isParticipant(uuid) || player.method_7337() || player.method_7325()) continue;

            long remainingTicks = data.getStagnationTicksRemaining(server, uuid);
            
            // A countdown already at or below zero enforces the penalty immediately without any
            // further warning.
            if (remainingTicks <= 0) {
                enforceStagnationPenalty(server, player, data, stagnationDays);
                continue;
            }

            // Integer division truncates: 30000 ticks gives 1 day and 23999 gives 0.
            long remainingDays = remainingTicks / 24000L;
            
            // The one-day tier fires once per countdown, since the stored value stays 1 until the
            // player leaves this tier or is penalised.
            if (remainingDays <= 1) {
                Long lastWarn = LAST_STAGNATION_WARN_DAY.get(uuid);
                if (lastWarn == null || lastWarn != 1) {
                    LAST_STAGNATION_WARN_DAY.put(uuid, 1L);
                    // With 5000 ticks left this gives 5 hours; with 500 left, 0 is raised to 1 so
                    // the message never reads 0 hours.
                    long remainingHours = Math.max(1, (remainingTicks % 24000L) / 1000L);
                    player.method_43496(class_2561.method_43470("§c§l[KOGANE] §4Urgent Warning! §cRule 8: Your points have not changed! Only " + (remainingDays == 0 ? remainingHours + " hours" : "1 day") + " remaining before Cursed Technique Removal and Elimination!")
                        .method_27692(class_124.field_1061));
                    player.method_17356(net.minecraft.class_3417.field_17265, net.minecraft.class_3419.field_15248, 1.0f, 1.2f);
                }
            } else if (remainingDays <= 3) {
                Long lastWarn = LAST_STAGNATION_WARN_DAY.get(uuid);
                if (lastWarn == null || lastWarn > 3) {
                    LAST_STAGNATION_WARN_DAY.put(uuid, 3L);
                    player.method_43496(class_2561.method_43470("§6§l[KOGANE] §eWarning: Your points have remained unchanged. You have " + remainingDays + " days remaining before Rule 8 Cursed Technique Removal!")
                        .method_27692(class_124.field_1054));
                    player.method_17356(net.minecraft.class_3417.field_26980, net.minecraft.class_3419.field_15248, 1.0f, 1.0f);
                }
            } else {
                // Four or more days left clears the stored tier so a later countdown can warn
                // again.
                LAST_STAGNATION_WARN_DAY.remove(uuid);
            }
        }
    }

    /**
     * Broadcasts the enforcement to every online player, plays particles and a sound at the
     * player, zeroes the points, resets stagnation and finally calls method_5768 on the player.
     */
    private static void enforceStagnationPenalty(MinecraftServer server, class_3222 player, CullingGameData data, int stagnationDays) {
        String name = player.method_7334().getName();
        class_2561 broadcast = class_2561.method_43470("§c§l[KOGANE] §4Rule 8 Enforced: Participant §f§l" + name + " §4failed to alter their point total within " + stagnationDays + " days. Enforcing Cursed Technique Removal!");
        for (class_3222 p : server.method_3760().method_14571()) {
            p.method_43496(broadcast);
        }
        class_3218 sl = player.method_51469();
        sl.method_14199(class_2398.field_22246, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 50, 0.4, 0.8, 0.4, 0.05);
        sl.method_14199(class_2398.field_11237, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 30, 0.3, 0.5, 0.3, 0.02);
        sl.method_8396(null, player.method_24515(), net.minecraft.class_3417.field_15136, net.minecraft.class_3419.field_15248, 1.0f, 0.6f);

        // The points are zeroed by adding their negation, so 42 points becomes addPoints(-42);
        // totals of zero or below are left as they are.
        int oldPoints = data.getPoints(player.method_5667());
        if (oldPoints > 0) {
            data.addPoints(server, player.method_5667(), -oldPoints);
        }

        // Clearing the stored tier lets the next countdown send both warnings afresh.
        data.resetStagnation(server, player.method_5667());
        LAST_STAGNATION_WARN_DAY.remove(player.method_5667());
        player.method_5768();
    }

    /**
     * Called when the point-leader rule is enacted: it restarts the periodic timer from now,
     * records the current leader and announces it at once.
     */
    public static void onPointLeaderEnacted(MinecraftServer server, CullingGameData data) {
        if (server == null || data == null || !data.isRuleActive("cullingcraft:point_leader")) return;
        long currentTick = server.method_30002().method_8510();
        data.setLastPointLeaderAnnouncementTick(currentTick);

        java.util.Map<java.util.UUID, Integer> all = data.getAllParticipants();
        if (all.isEmpty()) return;

        java.util.List<java.util.Map.Entry<java.util.UUID, Integer>> sorted = new java.util.ArrayList<>(all.entrySet());
        // Sorts by points descending and breaks ties by ascending UUID, so with A 40, B 40 and C
        // 55 the leader is C, and without C the smaller UUID of A and B wins.
        sorted.sort((a, b) -> {
            int cmp = Integer.compare(b.getValue(), a.getValue());
            return cmp != 0 ? cmp : a.getKey().compareTo(b.getKey());
        });

        lastAnnouncedLeaderUUID = sorted.get(0).getKey();
        announcePointLeader(server, data);
    }

    /**
     * Announces only when the top participant differs from the recorded one; the first call after
     * a reset records the leader silently.
     */
    public static void checkPointLeaderChange(MinecraftServer server, CullingGameData data) {
        if (server == null || data == null || !data.isRuleActive("cullingcraft:point_leader")) return;
        java.util.Map<java.util.UUID, Integer> all = data.getAllParticipants();
        if (all.isEmpty()) return;

        java.util.List<java.util.Map.Entry<java.util.UUID, Integer>> sorted = new java.util.ArrayList<>(all.entrySet());
        sorted.sort((a, b) -> {
            int cmp = Integer.compare(b.getValue(), a.getValue());
            return cmp != 0 ? cmp : a.getKey().compareTo(b.getKey());
        });

        java.util.UUID topLeader = sorted.get(0).getKey();
        // Announcing a change also restarts the 12000-tick periodic timer, so no scheduled
        // announcement follows right after it.
        if (lastAnnouncedLeaderUUID == null) {
            lastAnnouncedLeaderUUID = topLeader;
        } else if (!lastAnnouncedLeaderUUID.equals(topLeader)) {
            lastAnnouncedLeaderUUID = topLeader;
            long currentTick = server.method_30002().method_8510();
            data.setLastPointLeaderAnnouncementTick(currentTick);
            announcePointLeader(server, data);
        }
    }

    /**
     * Broadcasts the current leader's name and points with a sound to every online player, if the
     * rule is active and the config allows it.
     */
    public static void announcePointLeader(MinecraftServer server, CullingGameData data) {
        if (server == null || data == null || !data.isRuleActive("cullingcraft:point_leader")) return;
        net.privanix.config.CullingConfig config = net.privanix.config.CullingConfig.get();
        if (!config.isPointLeaderAnnouncementsEnabled()) return;

        java.util.Map<java.util.UUID, Integer> all = data.getAllParticipants();
        if (all.isEmpty()) return;

        java.util.List<java.util.Map.Entry<java.util.UUID, Integer>> sorted = new java.util.ArrayList<>(all.entrySet());
        sorted.sort((a, b) -> {
            int cmp = Integer.compare(b.getValue(), a.getValue());
            return cmp != 0 ? cmp : a.getKey().compareTo(b.getKey());
        });

        java.util.Map.Entry<java.util.UUID, Integer> leader = sorted.get(0);
        java.util.UUID leaderUUID = leader.getKey();
        String name = data.resolvePlayerName(server, leaderUUID);
        // A null, blank or "Unknown" name from resolvePlayerName is shown as "Unknown
        // Participant".
        if (name == null || name.isBlank() || name.equals("Unknown")) {
            name = "Unknown Participant";
        }

        class_2561 msg = class_2561.method_43470("§6§l[KOGANE] §eCurrent Point Leader: §f§l" + name + " §eholding §6§l" + leader.getValue() + " PTS§e!");
        for (class_3222 p : server.method_3760().method_14571()) {
            p.method_43496(msg);
            p.method_17356(net.minecraft.class_3417.field_17265, net.minecraft.class_3419.field_15248, 0.8f, 1.2f);
        }
    }

    /**
     * Acts only when the overworld exists and its method_23886 is true; colonies in other
     * dimensions are skipped.
     */
    private static void applyCursedNightfall(MinecraftServer server) {
        class_3218 overworld = server.method_3847(net.minecraft.class_1937.field_25179);
        if (overworld == null || !overworld.method_23886()) return;

        for (Colony colony : ColonyManager.getAllColonies()) {
            if (!colony.getDimension().equals(net.minecraft.class_1937.field_25179)) continue;
            // The bounding-box query is coarse, so each monster found is checked again with
            // colony.contains before being affected.
            List<net.minecraft.class_1588> monsters = overworld.method_18467(net.minecraft.class_1588.class, colony.getBoundingBox());
            for (net.minecraft.class_1588 m : monsters) {
                if (colony.contains(overworld, m.method_19538())) {
                    // Each matching class_1588 gets two 200-tick effects, amplifiers 0 and 2, is
                    // marked with "jjkp_cursed_nightfall" and shows two particles.
                    m.method_6092(new class_1293(class_1294.field_5904, 200, 0, false, false, false));
                    m.method_6092(new class_1293(class_1294.field_5907, 200, 2, false, false, false));
                    m.method_5780("jjkp_cursed_nightfall");
                    overworld.method_14199(class_2398.field_11214, m.method_23317(), m.method_23318() + 0.6, m.method_23321(), 2, 0.1, 0.2, 0.1, 0.02);
                }
            }
        }
    }

    /**
     * Copies every slot with method_7972 and stores the copies with the three experience values,
     * then empties the inventory and zeroes experience, so the stored copy is the only holder of
     * those items.
     */
    public static void saveProtectedInventory(net.minecraft.class_3222 player) {
        List<class_1799> saved = new ArrayList<>();
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            saved.add(player.method_31548().method_5438(i).method_7972());
        }
        PROTECTED_INVENTORIES.put(player.method_5667(), new SavedInventory(saved, player.field_7495, player.field_7520, player.field_7510));
        // Clearing after the copy means the stored snapshot is unaffected by anything that later
        // happens to the emptied inventory.
        player.method_31548().method_5448();
        player.field_7495 = 0;
        player.field_7520 = 0;
        player.field_7510 = 0;
    }

    /**
     * Restores a saved snapshot into the cloned player unless wonGame is true; in that case the
     * snapshot is discarded without being restored.
     */
    private static void onPlayerClone(net.minecraft.class_3222 oldPlayer, net.minecraft.class_3222 newPlayer, boolean wonGame) {
        // Removing the entry before checking wonGame means a snapshot is used at most once and
        // never left behind in the map.
        SavedInventory saved = PROTECTED_INVENTORIES.remove(oldPlayer.method_5667());
        if (saved != null && !wonGame) {
            // Copies only as many slots as both sides have; 41 saved slots into a 41-slot
            // inventory restores all 41.
            for (int i = 0; i < Math.min(saved.items().size(), newPlayer.method_31548().method_5439()); i++) {
                newPlayer.method_31548().method_5447(i, saved.items().get(i));
            }
            newPlayer.field_7495 = saved.totalExperience();
            newPlayer.field_7520 = saved.experienceLevel();
            newPlayer.field_7510 = saved.experienceProgress();
            newPlayer.method_43496(class_2561.method_43470("§6§l[KOGANE] §aInventory and experience retained thanks to Protected Inventory rule!").method_27692(class_124.field_1065));
        }
    }

    /**
     * Undoes in-memory state kept for a revoked rule; the per-player clears reach only players
     * online at that moment.
     */
    public static void onRuleRevoked(MinecraftServer server, String ruleId) {
        if ("cullingcraft:point_leader".equals(ruleId)) {
            lastAnnouncedLeaderUUID = null;
        } else if (ruleId.equals("cullingcraft:grace_period")) {
            for (net.minecraft.class_3222 player : server.method_3760().method_14571()) {
                CullingCombatTracker.clearGracePeriod(player.method_5667());
            }
        } else if (ruleId.equals("cullingcraft:binding_duel")) {
            CullingCombatTracker.clearAllCombatState();
        } else if (ruleId.equals("cullingcraft:bloodthirsty_curse")) {
            for (net.minecraft.class_3222 player : server.method_3760().method_14571()) {
                CullingCombatTracker.clearBloodthirstyCurse(player);
            }
        } else if (ruleId.equals("cullingcraft:hunters_instinct")) {
            for (net.minecraft.class_3222 player : server.method_3760().method_14571()) {
                CullingCombatTracker.clearTrackingSession(player.method_5667());
            }
        }
    }
}
