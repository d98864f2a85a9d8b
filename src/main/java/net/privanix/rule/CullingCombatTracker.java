/*
 * Keeps per-player combat state in static maps keyed by UUID: last PvP hit time, grace periods,
 * last-stand cooldowns, a timed attribute curse, hunter tracking sessions and wagered duels. All
 * timing uses System.currentTimeMillis(). Expired grace periods, sessions, invites and duels are
 * deleted when their getter reads them, not by a timer. A duel moves from inviteDuel through
 * getPendingInvite and acceptDuel or declineDuel, then lives under getActiveDuel until endDuel or
 * its expiry.
 */
package net.privanix.rule;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

public class CullingCombatTracker {
    private static final Map<UUID, Long> LAST_PVP_COMBAT = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> GRACE_PERIOD_EXPIRY = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> LAST_GRACE_PERIOD_GRANTED = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> LAST_STAND_COOLDOWN = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> BLOODTHIRSTY_EXPIRY = new ConcurrentHashMap<>();

    /**
     * These work out to 300000 ms between grace grants, 90000 ms of grace and 120000 ms of
     * last-stand cooldown.
     */
    private static final long GRACE_PERIOD_REGRANT_COOLDOWN_MS = 5 * 60 * 1000L;
    private static final long GRACE_PERIOD_DURATION_MS = 90 * 1000L;
    private static final long LAST_STAND_COOLDOWN_MS = 120 * 1000L;

    public static final class_2960 BLOODTHIRSTY_MODIFIER_ID = class_2960.method_60655("jjkp", "bloodthirsty_curse");

    public record DuelInvite(UUID challenger, UUID target, int wager, long expiryTime) {}
    public record ActiveDuel(UUID challenger, UUID target, int wager, long startTime, long expiryTime) {}
    public record TrackingSession(UUID hunter, UUID target, long expiryTime, long lastUpdateTime) {}

    private static final Map<UUID, DuelInvite> PENDING_INVITES = new ConcurrentHashMap<>();
    private static final Map<UUID, ActiveDuel> ACTIVE_DUELS = new ConcurrentHashMap<>();
    private static final Map<UUID, TrackingSession> TRACKING_SESSIONS = new ConcurrentHashMap<>();

    /**
     * Both players get the same timestamp, so with equal windows they leave combat at the same
     * moment.
     */
    public static void recordPvPCombat(class_3222 attacker, class_3222 victim) {
        if (attacker == null || victim == null) return;
        long now = System.currentTimeMillis();
        LAST_PVP_COMBAT.put(attacker.method_5667(), now);
        LAST_PVP_COMBAT.put(victim.method_5667(), now);
    }

    public static boolean isInPvPCombat(UUID player, long windowMs) {
        if (player == null) return false;
        Long last = LAST_PVP_COMBAT.get(player);
        // Strict comparison: with a 15000 ms window and a hit at 1000, the player is in combat at
        // 15999 but not at 16000.
        return last != null && (System.currentTimeMillis() - last) < windowMs;
    }

    /**
     * The regrant wait counts from the last grant, not from expiry: granted at 0, grace ends at
     * 90000 and a new grant is refused until 300000. A refused call leaves any current expiry
     * untouched.
     */
    public static boolean grantGracePeriodIfEligible(UUID player) {
        if (player == null) return false;
        long now = System.currentTimeMillis();
        Long lastGranted = LAST_GRACE_PERIOD_GRANTED.get(player);
        if (lastGranted != null && (now - lastGranted) < GRACE_PERIOD_REGRANT_COOLDOWN_MS) {
            return false;
        }
        GRACE_PERIOD_EXPIRY.put(player, now + GRACE_PERIOD_DURATION_MS);
        LAST_GRACE_PERIOD_GRANTED.put(player, now);
        return true;
    }

    public static boolean hasGracePeriod(UUID player) {
        if (player == null) return false;
        Long expiry = GRACE_PERIOD_EXPIRY.get(player);
        if (expiry == null) return false;
        // An entry expires exactly at its stored time and is deleted on this read.
        if (System.currentTimeMillis() >= expiry) {
            GRACE_PERIOD_EXPIRY.remove(player);
            return false;
        }
        return true;
    }

    /**
     * Only the expiry goes; the last-grant time stays, so clearing does not shorten the wait
     * before the next grant.
     */
    public static void clearGracePeriod(UUID player) {
        if (player != null) {
            GRACE_PERIOD_EXPIRY.remove(player);
        }
    }

    /**
     * True for a player who never triggered; a trigger at 0 allows another from 120000. Checking
     * does not start the cooldown, so callers must follow a successful check with
     * triggerLastStand.
     */
    public static boolean canTriggerLastStand(UUID player) {
        if (player == null) return false;
        Long last = LAST_STAND_COOLDOWN.get(player);
        return last == null || (System.currentTimeMillis() - last) >= LAST_STAND_COOLDOWN_MS;
    }

    public static void triggerLastStand(UUID player) {
        if (player != null) {
            LAST_STAND_COOLDOWN.put(player, System.currentTimeMillis());
        }
    }

    public static void applyBloodthirstyCurse(class_3222 player) {
        if (player == null) return;
        long now = System.currentTimeMillis();
        BLOODTHIRSTY_EXPIRY.put(player.method_5667(), now + 180 * 1000L); // 3 minutes
        
        class_1324 attr = player.method_5996(class_5134.field_23721);
        if (attr != null) {
            // Removing any modifier under this id before adding means a repeated curse refreshes
            // the 180000 ms expiry and leaves one 3.0 modifier rather than stacked copies.
            attr.method_6200(BLOODTHIRSTY_MODIFIER_ID);
            class_1322 modifier = new class_1322(
                BLOODTHIRSTY_MODIFIER_ID,
                3.0,
                class_1322.class_1323.field_6328
            );
            attr.method_26835(modifier);
        }
    }

    /**
     * Reads only the expiry map; it neither deletes expired entries nor removes the attribute
     * modifier, which stays until clearBloodthirstyCurse.
     */
    public static boolean hasBloodthirstyCurse(UUID player) {
        if (player == null) return false;
        Long expiry = BLOODTHIRSTY_EXPIRY.get(player);
        return expiry != null && System.currentTimeMillis() < expiry;
    }

    public static void clearBloodthirstyCurse(class_3222 player) {
        if (player == null) return;
        BLOODTHIRSTY_EXPIRY.remove(player.method_5667());
        class_1324 attr = player.method_5996(class_5134.field_23721);
        if (attr != null) {
            attr.method_6200(BLOODTHIRSTY_MODIFIER_ID);
        }
    }

    /**
     * Sessions are keyed by hunter, so a new one replaces the hunter's previous session, while
     * several hunters may track the same target.
     */
    public static void startTrackingSession(UUID hunter, UUID target) {
        long now = System.currentTimeMillis();
        TRACKING_SESSIONS.put(hunter, new TrackingSession(hunter, target, now + 45 * 1000L, now)); // 45 seconds
    }

    public static Optional<TrackingSession> getTrackingSession(UUID hunter) {
        if (hunter == null) return Optional.empty();
        TrackingSession session = TRACKING_SESSIONS.get(hunter);
        if (session != null && System.currentTimeMillis() >= session.expiryTime()) {
            TRACKING_SESSIONS.remove(hunter);
            return Optional.empty();
        }
        return Optional.ofNullable(session);
    }

    /**
     * Records are immutable, so the session is rebuilt with the new lastUpdateTime; the expiry is
     * copied, so ticking never extends the 45 seconds.
     */
    public static void updateTrackingSessionTick(UUID hunter, long now) {
        TrackingSession session = TRACKING_SESSIONS.get(hunter);
        if (session != null) {
            TRACKING_SESSIONS.put(hunter, new TrackingSession(session.hunter(), session.target(), session.expiryTime(), now));
        }
    }

    public static void clearTrackingSession(UUID hunter) {
        if (hunter != null) {
            TRACKING_SESSIONS.remove(hunter);
        }
    }

    /**
     * Invites are keyed by target, so a second invite to the same target overwrites the first,
     * while one challenger may have invites out to several targets. The wager must be exactly 10,
     * 25, 50 or 100.
     */
    public static boolean inviteDuel(UUID challenger, UUID target, int wager) {
        if (challenger == null || target == null || challenger.equals(target)) return false;
        if (wager != 10 && wager != 25 && wager != 50 && wager != 100) return false;
        if (ACTIVE_DUELS.containsKey(challenger) || ACTIVE_DUELS.containsKey(target)) return false;
        
        long expiry = System.currentTimeMillis() + 60 * 1000L; // 60 seconds to accept
        PENDING_INVITES.put(target, new DuelInvite(challenger, target, wager, expiry));
        return true;
    }

    public static Optional<DuelInvite> getPendingInvite(UUID target) {
        if (target == null) return Optional.empty();
        DuelInvite invite = PENDING_INVITES.get(target);
        if (invite != null && System.currentTimeMillis() >= invite.expiryTime()) {
            PENDING_INVITES.remove(target);
            return Optional.empty();
        }
        return Optional.ofNullable(invite);
    }

    /**
     * Going through getPendingInvite means an expired invite is dropped here and yields empty.
     */
    public static Optional<ActiveDuel> acceptDuel(UUID target) {
        Optional<DuelInvite> opt = getPendingInvite(target);
        if (opt.isEmpty()) return Optional.empty();
        
        DuelInvite invite = opt.get();
        // Each player fights one duel at a time: an invite is not taken up while either side is dueling
        if (ACTIVE_DUELS.containsKey(invite.challenger()) || ACTIVE_DUELS.containsKey(invite.target())) return Optional.empty();
        // The invite is consumed only after the duel checks pass; if either side is busy it stays
        // pending until it expires or is declined.
        PENDING_INVITES.remove(target);
        
        long now = System.currentTimeMillis();
        // 5 * 60 * 1000 = 300000 ms, so a duel accepted at time t lasts until t + 300000.
        ActiveDuel duel = new ActiveDuel(invite.challenger(), invite.target(), invite.wager(), now, now + 5 * 60 * 1000L);
        // The same record sits under both players so either can find it, which is why expiry and
        // endDuel remove both keys.
        ACTIVE_DUELS.put(invite.challenger(), duel);
        ACTIVE_DUELS.put(invite.target(), duel);
        return Optional.of(duel);
    }

    public static void declineDuel(UUID target) {
        if (target != null) {
            PENDING_INVITES.remove(target);
        }
    }

    public static Optional<ActiveDuel> getActiveDuel(UUID player) {
        if (player == null) return Optional.empty();
        ActiveDuel duel = ACTIVE_DUELS.get(player);
        // Expiry seen from either player removes both players' entries at once.
        if (duel != null && System.currentTimeMillis() >= duel.expiryTime()) {
            ACTIVE_DUELS.remove(duel.challenger());
            ACTIVE_DUELS.remove(duel.target());
            return Optional.empty();
        }
        return Optional.ofNullable(duel);
    }

    public static void endDuel(ActiveDuel duel) {
        if (duel != null) {
            ACTIVE_DUELS.remove(duel.challenger());
            ACTIVE_DUELS.remove(duel.target());
        }
    }

    /**
     * Grace-grant times and last-stand cooldowns are not cleared here, so they survive this reset.
     */
    public static void clearAllCombatState() {
        LAST_PVP_COMBAT.clear();
        GRACE_PERIOD_EXPIRY.clear();
        PENDING_INVITES.clear();
        ACTIVE_DUELS.clear();
        BLOODTHIRSTY_EXPIRY.clear();
        TRACKING_SESSIONS.clear();
    }
}
