/*
 * Unit tests on CullingCombatTracker's static state for duel invites, active duels and grace
 * periods, using three random player UUIDs. Each test drives the tracker through its public calls
 * only and checks the Optional or boolean that each call returns.
 */
package net.privanix.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CullingCombatTrackerTest {
    private final UUID a = UUID.randomUUID();
    private final UUID b = UUID.randomUUID();
    private final UUID c = UUID.randomUUID();

    /**
     * The tracker's state is static and shared between tests, so it is cleared after each one to
     * keep invites, duels and grace periods from leaking into the next test.
     */
    @AfterEach
    void clear() {
        CullingCombatTracker.clearAllCombatState();
    }

    @Test
    void inviteAcceptsOnlyTheRuleWagersAndOthers() {
        assertFalse(CullingCombatTracker.inviteDuel(a, a, 10));
        assertFalse(CullingCombatTracker.inviteDuel(a, b, 30));
        // Inviting yourself, a wager of 30 and a null challenger are each refused.
        assertFalse(CullingCombatTracker.inviteDuel(null, b, 10));
        for (int wager : new int[] {10, 25, 50, 100}) assertTrue(CullingCombatTracker.inviteDuel(a, b, wager));
        // Repeated invites to b are all accepted, and the last one (wager 100) is the one left
        // pending.
        assertEquals(100, CullingCombatTracker.getPendingInvite(b).orElseThrow().wager());
    }

    @Test
    void acceptStartsADuelForBothAndBlocksNewInvites() {
        // Accepting with no pending invite yields nothing.
        assertTrue(CullingCombatTracker.acceptDuel(b).isEmpty());
        CullingCombatTracker.inviteDuel(a, b, 25);
        CullingCombatTracker.ActiveDuel duel = CullingCombatTracker.acceptDuel(b).orElseThrow();
        assertEquals(a, duel.challenger());
        assertEquals(duel, CullingCombatTracker.getActiveDuel(a).orElseThrow());
        assertEquals(duel, CullingCombatTracker.getActiveDuel(b).orElseThrow());
        // Accepting consumes the invite, and both players map to the same duel, with a as
        // challenger.
        assertTrue(CullingCombatTracker.getPendingInvite(b).isEmpty());
        // A player already in a duel cannot be invited.
        assertFalse(CullingCombatTracker.inviteDuel(c, a, 10));

        CullingCombatTracker.endDuel(duel);
        assertTrue(CullingCombatTracker.getActiveDuel(b).isEmpty());
    }

    @Test
    void declineDropsTheInvite() {
        CullingCombatTracker.inviteDuel(a, b, 10);
        CullingCombatTracker.declineDuel(b);
        // After a decline there is nothing left to accept.
        assertTrue(CullingCombatTracker.acceptDuel(b).isEmpty());
    }

    @Test
    void gracePeriodIsGrantedOnceWithinTheCooldown() {
        assertFalse(CullingCombatTracker.hasGracePeriod(a));
        assertTrue(CullingCombatTracker.grantGracePeriodIfEligible(a));
        assertTrue(CullingCombatTracker.hasGracePeriod(a));
        // A second grant while the first is still active is refused.
        assertFalse(CullingCombatTracker.grantGracePeriodIfEligible(a));
        CullingCombatTracker.clearGracePeriod(a);
        assertFalse(CullingCombatTracker.hasGracePeriod(a));
        // Even after clearing, the grant stays refused, so the cooldown outlasts the grace period
        // itself.
        assertFalse(CullingCombatTracker.grantGracePeriodIfEligible(a));
    }
}
