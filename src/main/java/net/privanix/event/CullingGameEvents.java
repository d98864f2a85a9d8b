/*
 * Runs the culling game's scoring and cleanup on living deaths, player joins and player quits. A
 * join sends the server config to the client and records the player's name, and participants also
 * get their scoreboard resynced. A quit, or a player's death while the game is enabled, despawns
 * that player's Kogane. A death on the server level first applies the protected-inventory rule to
 * a dying participant. Points are scored only when a participant player is the killer: player
 * kills pass through a repeat-kill cooldown kept in a shared map, point stealing, rule bonuses
 * capped at 20, Vow of Culling scaling and duel payouts, while mob kills roll from a configured
 * reward range.
 */
package net.privanix.event;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.PlayerEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.privanix.api.RewardConditionRegistry;
import net.privanix.config.CullingConfig;
import net.privanix.data.CullingGameData;
import net.privanix.data.EntityPointsEntry;
import net.privanix.network.JJKPNetwork;
import net.privanix.registry.ModEnchantments;
import net.privanix.rule.CullingCombatTracker;
import net.privanix.rule.CullingRuleEnforcer;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class CullingGameEvents {

    private static final class_5819 RANDOM = class_5819.method_43047();
    /**
     * Keys are "killerId:victimId" and values are the wall-clock millis of the last kill that
     * passed the cooldown; entries are only overwritten, never removed, and the concurrent map
     * tolerates access from more than one thread.
     */
    private static final Map<String, Long> RECENT_KILLS = new ConcurrentHashMap<>();
    private static final long KILL_COOLDOWN_MS = 3 * 60 * 1000L;

    /**
     * Each call registers the three handlers again, so calling it twice would make every death,
     * join and quit run twice.
     */
    public static void init() {
        EntityEvent.LIVING_DEATH.register(CullingGameEvents::onLivingDeath);
        PlayerEvent.PLAYER_JOIN.register(CullingGameEvents::onPlayerJoin);
        PlayerEvent.PLAYER_QUIT.register(CullingGameEvents::onPlayerQuit);
    }

    private static void onPlayerJoin(class_3222 player) {
        // A player with no server attached has no game data to read, so nothing is done.
        if (player.method_5682() == null) return;
        
        // Send the server config to the connecting player
        JJKPNetwork.sendConfigSync(player);

        CullingGameData data = CullingGameData.get(player.method_5682());
        // Refreshed on every join so the stored name stays current; the chat leaderboard falls
        // back to resolvePlayerName for participants who are offline.
        data.updatePlayerName(player.method_5667(), player.method_7334().getName());
        
        if (data.isParticipant(player.method_5667())) {
            // Synchronize scoreboard points for registered participants
            data.syncScoreboard(player.method_5682(), player.method_5667());
        }
    }

    /**
     * Unlike the death path, this runs even when the game is disabled in the config.
     */
    private static void onPlayerQuit(class_3222 player) {
        if (player.method_5682() == null) return;
        CullingGameData.get(player.method_5682()).despawnKogane(player);
    }

    /**
     * Always returns pass, so the death itself is never cancelled; the handler only adds game
     * effects.
     */
    private static EventResult onLivingDeath(class_1309 entity, class_1282 source) {
        // Only server levels carry game data, so deaths on any other level are ignored.
        if (!(entity.method_37908() instanceof class_3218 level)) {
            return EventResult.pass();
        }

        CullingConfig config = CullingConfig.get();
        // When disabled, none of the effects below run, including the Kogane despawn on a player's
        // death.
        if (!config.isEnabled()) {
            return EventResult.pass();
        }

        CullingGameData data = CullingGameData.get(level.method_8503());

        // Victim-side effects do not depend on the cause, so a participant who dies from a fall
        // still loses their Kogane and gets the protected-inventory rule.
        if (entity instanceof class_3222 victim) {
            // Despawn the victim's Kogane on death
            data.despawnKogane(victim);

            // Protected Inventory rule execution
            if (data.isParticipant(victim.method_5667())) {
                if (data.isRuleActive("cullingcraft:protected_inventory")) {
                    CullingRuleEnforcer.saveProtectedInventory(victim);
                }
            }
        }

        // Only handle kills made by a player
        if (!(source.method_5529() instanceof class_3222 killer)) {
            return EventResult.pass();
        }

        // Is the killer a registered participant?
        if (!data.isParticipant(killer.method_5667())) {
            return EventResult.pass();
        }

        // Players go to player-kill scoring; every other living entity goes to the mob reward
        // lookup.
        if (entity instanceof class_3222 victim) {
            handlePlayerKill(killer, victim, level, data, config);
        } else {
            handleMobKill(killer, entity, level, data, config);
        }

        return EventResult.pass();
    }

    /**
     * Returns 0 for a null or empty stack, and also when the enchantment cannot be found in the
     * level's enchantment registry.
     */
    private static int getVowOfCullingLevel(class_3218 level, class_1799 weapon) {
        if (weapon == null || weapon.method_7960()) return 0;
        Optional<class_6880.class_6883<class_1887>> holder = level.method_30349()
            .method_46762(class_7924.field_41265)
            .method_46746(ModEnchantments.VOW_OF_CULLING);
        if (holder.isPresent()) {
            return class_1890.method_8225(holder.get(), weapon);
        }
        return 0;
    }

    /**
     * Order matters: the self-kill and cooldown checks run before any points move, and one coin
     * flip and multiplier serve both the participant and non-participant branches.
     */
    private static void handlePlayerKill(class_3222 killer, class_3222 victim, class_3218 level, CullingGameData data, CullingConfig config) {
        if (victim.method_5667().equals(killer.method_5667())) {
            return; // Self-kill awards no points
        }

        long now = System.currentTimeMillis();
        // The key is directional, so A killing B and B killing A each have their own cooldown.
        String killKey = killer.method_5667() + ":" + victim.method_5667();
        Long lastKill = RECENT_KILLS.get(killKey);
        // Example: a setting of 180 gives 180000 ms, so a second kill of the same victim 100000 ms
        // after the last scored one is refused.
        long cooldownMs = config.getRepeatedKillCooldownSeconds() * 1000L;

        // A refused kill does not refresh the timestamp, so the window always runs from the last
        // kill that passed; a cooldown of 0 never refuses.
        if (lastKill != null && now - lastKill < cooldownMs) {
            killer.method_43496(class_2561.method_43470("KOGANE: ")
                .method_27695(class_124.field_1065, class_124.field_1067)
                .method_10852(class_2561.method_43470("No points awarded for repeated elimination of the same participant within " + config.getRepeatedKillCooldownSeconds() + " seconds.").method_27692(class_124.field_1068)));
            return;
        }
        // Stored before the victim is checked, so kills of non-participants also start the
        // cooldown.
        RECENT_KILLS.put(killKey, now);

        // Vow of Culling enchantment effects on player kills
        int vowLevel = getVowOfCullingLevel(level, killer.method_6047());
        boolean hasVowOfCulling = vowLevel > 0;
        // Flipped on every kill, even without the enchantment, and the same value chooses both the
        // multiplier and the sign shown in the message.
        boolean positive = RANDOM.method_43056();
        double multiplier = hasVowOfCulling ? config.getVowOfCullingMultiplier(vowLevel, positive) : 1.0;

        if (data.isParticipant(victim.method_5667())) {
            // Balances are read before the steal so the bonus thresholds below compare points from
            // before the kill.
            int victimPrePoints = data.getPoints(victim.method_5667());
            int killerPrePoints = data.getPoints(killer.method_5667());

            // Steal points if enabled
            int stolen = 0;
            if (config.isStealPoints()) {
                int divisor = config.getStealPointsMultiplier();
                // The stolen amount is moved by steal itself and is only added to the displayed
                // total below, never passed to addPoints again.
                stolen = data.steal(level.method_8503(), victim.method_5667(), killer.method_5667(), divisor);
            }

            int rawBonusPoints = 0;
            List<String> bonusDetails = new ArrayList<>();

            // Bounty Hunter Rule check
            if (data.isRuleActive("cullingcraft:bounty_hunter") && victimPrePoints >= 50) {
                rawBonusPoints += 10;
                bonusDetails.add("Bounty Hunter +10");
            }

            // Under Dog's Resolve Rule check
            if (data.isRuleActive("cullingcraft:underdogs_resolve")) {
                if (victimPrePoints - killerPrePoints >= 25) {
                    rawBonusPoints += 8;
                    bonusDetails.add("Underdog's Resolve +8");
                }
            }

            // Night Hunt Rule check
            if (data.isRuleActive("cullingcraft:night_hunt") && level.method_23886()) {
                rawBonusPoints += 5;
                bonusDetails.add("Night Hunt +5");
            }

            // Cap rule bonus points at 20
            int pvpBonus = Math.min(20, rawBonusPoints);
            if (rawBonusPoints > 20) {
                bonusDetails.add("PvP Bonus Capped at +20");
            }

            // Bloodthirsty Curse Rule Effect check
            if (data.isRuleActive("cullingcraft:bloodthirsty_curse")) {
                // Applied whenever the rule is active, even if the kill yields no points.
                CullingCombatTracker.applyBloodthirstyCurse(killer);
                bonusDetails.add("Bloodthirsty Curse (3m +Strength)");
            }

            // Calculate flat kill points
            int awardedFlatPoints = config.isEnableFlatKillPoints() ? config.getPlayerKillPoints() : 0;

            // Apply Vow of Culling modifiers to flat kill points
            if (hasVowOfCulling && awardedFlatPoints > 0) {
                // Only flat kill points are scaled, not the rule bonus or duel payout; e.g. 10
                // points at 1.5x rounds to 15, and a negative product is clamped to 0.
                awardedFlatPoints = Math.max(0, (int) Math.round(awardedFlatPoints * multiplier));
                bonusDetails.add("Vow of Culling " + (positive ? "§a+" : "§c") + multiplier + "x");
            }

            int totalKillPoints = awardedFlatPoints + pvpBonus;

            // Check active duel win condition
            Optional<CullingCombatTracker.ActiveDuel> duelOpt = CullingCombatTracker.getActiveDuel(killer.method_5667());
            // The victim may be either side of the killer's duel; e.g. a wager of 5 pays 10 and
            // the duel is then ended so it cannot pay twice.
            if (duelOpt.isPresent()) {
                CullingCombatTracker.ActiveDuel duel = duelOpt.get();
                if (duel.target().equals(victim.method_5667()) || duel.challenger().equals(victim.method_5667())) {
                    int duelPayout = duel.wager() * 2;
                    totalKillPoints += duelPayout;
                    bonusDetails.add("Binding Duel Won +" + duelPayout);
                    CullingCombatTracker.endDuel(duel);
                }
            }

            // Nothing is added when the sum is 0, for example with flat points disabled and no
            // bonus.
            if (totalKillPoints > 0) {
                data.addPoints(level.method_8503(), killer.method_5667(), totalKillPoints);
            }
            
            // Check point leader conditions
            CullingRuleEnforcer.checkPointLeaderChange(level.method_8503(), data);

            int totalAwarded = totalKillPoints + stolen;

            StringBuilder msg = new StringBuilder("+" + totalAwarded + " Points for eliminating Participant " + victim.method_7334().getName());
            if (stolen > 0) {
                msg.append(" (stole ").append(stolen).append(" points)");
            }

            if (!bonusDetails.isEmpty()) {
                msg.append(" [").append(String.join(", ", bonusDetails)).append("]");
            }
            msg.append("!");

            killer.method_43496(class_2561.method_43470("KOGANE: ")
                .method_27695(class_124.field_1065, class_124.field_1067)
                .method_10852(class_2561.method_43470(msg.toString()).method_27692(class_124.field_1068)));

            // Death Announcement rule broadcast to all players
            if (data.isRuleActive("cullingcraft:death_announcement")) {
                // Read after addPoints, so the broadcast balance includes this kill.
                int killerNewBalance = data.getPoints(killer.method_5667());
                class_2561 broadcast = class_2561.method_43470("§6§l[KOGANE] §eElimination: §f§l" + victim.method_7334().getName() + " §eeliminated by §f§l" + killer.method_7334().getName() + "§e! (+§6" + totalAwarded + " PTS§e, Balance: §6" + killerNewBalance + " PTS§e)");
                for (class_3222 p : level.method_8503().method_3760().method_14571()) {
                    p.method_43496(broadcast);
                    p.method_17356(class_3417.field_17265, class_3419.field_15248, 0.8F, 1.2F);
                }
            }
        } else {
            // Non-registered participant kill
            int nonParticipantPoints = config.getNonParticipantKillPoints();

            // Apply Vow of Culling modifiers to non-participant points
            if (hasVowOfCulling && nonParticipantPoints > 0) {
                // Example: 3 points at 0.5x gives Math.round(1.5) = 2.
                nonParticipantPoints = Math.max(0, (int) Math.round(nonParticipantPoints * multiplier));
            }

            if (nonParticipantPoints > 0) {
                data.addPoints(level.method_8503(), killer.method_5667(), nonParticipantPoints);
            }
            
            // Check point leader conditions
            CullingRuleEnforcer.checkPointLeaderChange(level.method_8503(), data);

            // Uses the singular only for exactly 1; the Vow tag is appended whenever the weapon is
            // enchanted, even if the base amount was 0 and left unscaled.
            String nonPartMsg = "+" + nonParticipantPoints + " Point" + (nonParticipantPoints == 1 ? "" : "s") + " for eliminating a non-participant.";
            if (hasVowOfCulling) {
                nonPartMsg += " [Vow of Culling " + (positive ? "§a+" : "§c") + multiplier + "x§f]";
            }

            killer.method_43496(class_2561.method_43470("KOGANE: ")
                .method_27695(class_124.field_1065, class_124.field_1067)
                .method_10852(class_2561.method_43470(nonPartMsg).method_27692(class_124.field_1068)));
        }
    }

    /**
     * Two independent rewards can stack on one kill: the Cursed Nightfall bonus and the registry
     * reward for the entity type.
     */
    private static void handleMobKill(class_3222 killer, class_1309 entity, class_3218 level, CullingGameData data, CullingConfig config) {
        // Cursed Nightfall mob kill rule check
        if (entity.method_5752().contains("jjkp_cursed_nightfall") && data.isRuleActive("cullingcraft:cursed_nightfall")) {
            data.addPoints(level.method_8503(), killer.method_5667(), 2);
            CullingRuleEnforcer.checkPointLeaderChange(level.method_8503(), data);
            killer.method_43496(class_2561.method_43470("§6§l[KOGANE] §e+2 Bonus Points for defeating Cursed Nightfall mob!").method_27692(class_124.field_1065));
            killer.method_17356(class_3417.field_14627, class_3419.field_15248, 0.8F, 1.5F);
        }

        class_2960 entityId = class_7923.field_41177.method_10221(entity.method_5864());
        class_1311 category = entity.method_5864().method_5891();
        // This extra condition is passed into the lookup, so a kill can be rewarded differently
        // from what the chat identify command shows, which passes false.
        boolean extraRewardCondition = RewardConditionRegistry.shouldReward(entity);

        Optional<EntityPointsEntry> reward = data.lookupEntityReward(entityId, category, extraRewardCondition);
        reward.ifPresent(entry -> {
            // Bounds are normalised so a reversed entry still works; e.g. min 8, max 3 becomes
            // 3..8 and nextInt(6) yields 0..5 added to 3.
            int min = Math.min(entry.min(), entry.max());
            int max = Math.max(entry.min(), entry.max());
            int amount = min + RANDOM.method_43048(max - min + 1);

            int vowLevel = getVowOfCullingLevel(level, killer.method_6047());
            if (vowLevel > 0) {
                boolean positive = RANDOM.method_43056();
                double multiplier = config.getVowOfCullingMultiplier(vowLevel, positive);
                // The multiplier is rolled separately per mob kill; a result of 0 is still passed
                // to addPoints.
                amount = Math.max(0, (int) Math.round(amount * multiplier));
            }

            data.addPoints(level.method_8503(), killer.method_5667(), amount);
        });
    }
}
