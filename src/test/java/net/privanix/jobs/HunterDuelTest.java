/*
 * Tests Hunter's Instinct tracking and Binding Duels through client packets, commands, direct
 * tracker calls and clicks on the hub. Tracking tests all start from the same colony setup with
 * two participants. Tracking sessions are kept in a private static map of the combat tracker;
 * elapse rebuilds a session with earlier times, so expiry and update intervals can be crossed
 * without waiting. Duel tests check who pays what: accepting takes the wager from both sides, the
 * winner takes the pot, and every refusal leaves both balances as they were.
 */
package net.privanix.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameTest;
import net.minecraft.class_3222;
import net.privanix.client.JJKPClient;
import net.privanix.client.screen.HuntersInstinctScreen;
import net.privanix.rule.CullingCombatTracker;
import org.junit.jupiter.api.Test;

/** Hunter's Instinct tracking, and Binding Duels. */
class HunterDuelTest extends GameTest {
    /**
     * The second participant, set by huntersInstinct or at the start of each duel test.
     */
    private class_3222 rival;

    /**
     * Turns on both colony switches, enacts the rule and makes the local player and Rival
     * participants with 0 points.
     */
    private void huntersInstinct() {
        config().setEnableColonies(true);
        config().setEnableColonyRules(true);
        enact("cullingcraft:hunters_instinct");
        participant("Player", 0);
        rival = participant("Rival", 0);
    }

    @Test
    void trackGivesTheDirectionAndStartsTheCooldown() {
        huntersInstinct();
        // Rival stands 60 blocks towards -z, reported as NORTH; the clicks go through the hub to
        // the tracking screen and then pick Rival.
        rival.method_5814(0.5, 64, -60);
        use(player, kogane(1));
        waitForAnimation();
        clickAt(200, 75);
        clickAt(200, 98);
        assertInstanceOf(HuntersInstinctScreen.class, screen());
        clickAt(213, 90);
        assertTrue(received(player, "Hunter's Instinct: Rival is roughly to the NORTH!"), () -> messages(player).toString());
        // A remaining cooldown above 290 shows it has just started, so a second request sent
        // straight as a packet is refused.
        assertTrue(data().getHunterInstinctCooldownRemaining(player.method_5667()) > 290);
        JJKPClient.sendRequestHunterInstinct(rival.method_5667());
        host.tick(1);
        assertTrue(received(player, "Hunter's Instinct is on cooldown"));
    }

    @Test
    void trackingUpdatesTheDirectionUntilTheSessionExpires() {
        huntersInstinct();
        // +x is reported as EAST, -z as NORTH and +z as SOUTH.
        rival.method_5814(60, 64, 0.5);
        JJKPClient.sendRequestHunterInstinct(rival.method_5667());
        host.tick(1);
        assertTrue(received(player, "Rival is roughly to the EAST!"));
        rival.method_5814(0.5, 64, -60);
        // Twenty ticks are too few for a new direction message; moving the session 5 seconds back
        // makes the next tick send NORTH.
        host.tick(20);
        assertFalse(received(player, "NORTH"));
        elapse(5000);
        assertTrue(received(player, "Rival is roughly to the NORTH!"));
        rival.method_5814(0.5, 64, 60);
        // Moving it 40 seconds back passes the expiry, so the move to the south is never reported.
        elapse(40000);
        assertFalse(received(player, "SOUTH"));
    }

    /** Moves the local player's tracking session back in time, as if that much had passed, and ticks. */
    private void elapse(long millis) {
        // A new TrackingSession with both times moved back by the same amount replaces the stored
        // one; computeIfPresent leaves the map unchanged when the player has no session.
        change(CullingCombatTracker.class, "TRACKING_SESSIONS", player.method_5667(), (CullingCombatTracker.TrackingSession s) ->
                new CullingCombatTracker.TrackingSession(s.hunter(), s.target(), s.expiryTime() - millis, s.lastUpdateTime() - millis));
        host.tick(1);
    }

    @Test
    void trackingNeedsTheTargetInTheSameColony() {
        huntersInstinct();
        // At x 1500 the rival is outside the player's colony, so the request is refused and no
        // cooldown starts, leaving 0 remaining.
        rival.method_5814(1500, 64, 0);
        JJKPClient.sendRequestHunterInstinct(rival.method_5667());
        host.tick(1);
        assertTrue(received(player, "Target participant is not inside your colony!"));
        assertEquals(0, data().getHunterInstinctCooldownRemaining(player.method_5667()));
    }

    @Test
    void acceptedDuelStakesBothWagersAndPaysTheWinner() {
        enact("cullingcraft:binding_duel");
        participant("Player", 150);
        rival = participant("Duelist", 150);
        JJKPClient.sendInviteDuel(rival.method_5667(), 100);
        host.tick(1);
        assertTrue(received(rival, "has challenged you to a Binding Duel! (Wager: 100 PTS)"));
        host.command(rival, "/cullingcraft duel accept");
        assertTrue(received(player, "Binding Duel accepted!"));
        // Both start with 150 and stake 100, leaving 50 each; the kill then pays the 200 pot plus
        // 5 more, so the winner has 255 and the loser stays at 50.
        assertEquals(50, data().getPoints(player.method_5667()));
        assertEquals(50, data().getPoints(rival.method_5667()));
        kill(player, rival);
        assertEquals(50 + 5 + 200, data().getPoints(player.method_5667()));
        assertEquals(50, data().getPoints(rival.method_5667()));
    }

    @Test
    void acceptIsRefusedWhenTheWagerWasSpent() {
        enact("cullingcraft:binding_duel");
        participant("Player", 50);
        rival = participant("Challenger", 50);
        // The invite is made straight on the tracker with a wager of 25; spending 30 of the
        // player's 50 leaves 20, below the wager, so accepting fails, no duel starts and neither
        // balance changes.
        CullingCombatTracker.inviteDuel(rival.method_5667(), player.method_5667(), 25);
        data().addPoints(server, player.method_5667(), -30);
        host.command("/cullingcraft duel accept");
        assertTrue(received(player, "You do not have enough points (25 required)."));
        assertTrue(CullingCombatTracker.getActiveDuel(player.method_5667()).isEmpty());
        assertEquals(20, data().getPoints(player.method_5667()));
        assertEquals(50, data().getPoints(rival.method_5667()));
    }

    @Test
    void aChallengerFightsOneDuelAtATime() {
        enact("cullingcraft:binding_duel");
        rival = participant("Challenger", 100);
        class_3222 other = participant("Other", 50);
        participant("Player", 50);
        // One challenger invites two players; once the first accepts, the second acceptance is
        // refused, no duel is recorded for Other and its 50 points stay.
        CullingCombatTracker.inviteDuel(rival.method_5667(), player.method_5667(), 25);
        CullingCombatTracker.inviteDuel(rival.method_5667(), other.method_5667(), 25);
        host.command("/cullingcraft duel accept");
        host.command(other, "/cullingcraft duel accept");
        assertTrue(received(other, "You or the challenger are already in a Binding Duel."));
        assertEquals(player.method_5667(), CullingCombatTracker.getActiveDuel(rival.method_5667()).orElseThrow().target());
        assertTrue(CullingCombatTracker.getActiveDuel(other.method_5667()).isEmpty());
        assertEquals(50, data().getPoints(other.method_5667()));
    }

    @Test
    void challengesCanBeAnsweredFromTheClient() {
        enact("cullingcraft:binding_duel");
        participant("Player", 50);
        rival = participant("Challenger", 50);
        CullingCombatTracker.inviteDuel(rival.method_5667(), player.method_5667(), 25);
        // Accepting in the name of Carol, who sent no invite, starts no duel; declining the real
        // invite removes it, and a new invite accepted from the client starts the duel.
        JJKPClient.sendRespondDuel(participant("Carol", 50).method_5667(), true);
        host.tick(1);
        assertTrue(CullingCombatTracker.getActiveDuel(rival.method_5667()).isEmpty());
        JJKPClient.sendRespondDuel(rival.method_5667(), false);
        host.tick(1);
        assertTrue(CullingCombatTracker.getPendingInvite(player.method_5667()).isEmpty());

        CullingCombatTracker.inviteDuel(rival.method_5667(), player.method_5667(), 25);
        JJKPClient.sendRespondDuel(rival.method_5667(), true);
        host.tick(1);
        assertTrue(CullingCombatTracker.getActiveDuel(rival.method_5667()).isPresent());
        assertTrue(received(rival, "Binding Duel accepted!"));
    }

    @Test
    void invitesCheckTheRuleAndBothBalances() {
        // Invites are checked in order: the rule first, then the sender's balance against the
        // wager (20 < 50), then the target's (5 < 10); after a refusal nothing is left pending.
        participant("Player", 20);
        rival = participant("Poor", 5);
        invite(10);
        assertTrue(received(player, "Binding Duels are not permitted."));
        enact("cullingcraft:binding_duel");
        invite(50);
        assertTrue(received(player, "You do not have enough points (50 required)."));
        invite(10);
        assertTrue(received(player, "Target does not hold enough points for this wager."));
        assertTrue(CullingCombatTracker.getPendingInvite(rival.method_5667()).isEmpty());
    }

    /**
     * Sends the invite packet to Rival and ticks so that the server handles it.
     */
    private void invite(int wager) {
        JJKPClient.sendInviteDuel(rival.method_5667(), wager);
        host.tick(1);
    }
}
