/*
 * Tests joining and leaving through the Kogane item and its screens. Using the item as a
 * non-participant opens the join screen, where Yes joins and No uses up one item; a participant
 * gets the live hub instead. Leaving goes through the hub's status tab and a confirm screen, or
 * straight through the leave packet, and config switches gate joining, leaving and whether leaving
 * kills.
 */
package net.privanix.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameTest;
import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_266;
import net.privanix.JJKP;
import net.privanix.client.screen.KoganeJoinScreen;
import net.privanix.client.screen.LeaveConfirmScreen;
import net.privanix.client.screen.kogane.KoganeLiveScreen;
import org.junit.jupiter.api.Test;

/** Joining, declining and leaving through the Kogane item's screens, and the points hub. */
class MembershipTest extends GameTest {
    @Test
    void yesJoinsAndTheHubOpensForParticipants() {
        // Yes also creates a jjkp_points score of 0 for the player.
        use(player, kogane(1));
        assertInstanceOf(KoganeJoinScreen.class, screen());
        click("Yes");
        assertTrue(data().isParticipant(player.method_5667()));
        class_266 objective = server.method_3845().method_1170("jjkp_points");
        assertEquals(0, server.method_3845().method_55430(player, objective).method_55397());

        // Using the item again after joining opens the hub rather than the join screen.
        host.useItem(player, class_1268.field_5808);
        host.tick(1);
        assertInstanceOf(KoganeLiveScreen.class, screen());
    }

    @Test
    void noRemovesOneKogane() {
        // Declining takes one of the three items and closes the screen.
        use(player, kogane(3));
        click("No");
        assertFalse(data().isParticipant(player.method_5667()));
        assertEquals(2, player.method_6047().method_7947());
        assertEquals(null, screen());
    }

    @Test
    void leavingFromTheStatusTabLeavesAndKills() {
        participant("Player", 10);
        use(player, kogane(1));
        waitForAnimation();
        // Fixed coordinates pick the status tab and then its leave button, which is why the
        // animation must finish first.
        clickAt(260, 75);
        clickAt(213, 180);
        assertInstanceOf(LeaveConfirmScreen.class, screen());
        click("Leave");
        assertFalse(data().isParticipant(player.method_5667()));
        assertNotSame(player, host.localPlayer());
        // By default leaving kills the player, seen as a new local player object, and no dropped
        // Kogane item is left in the world.
        assertTrue(server.method_30002().entities().stream().noneMatch(e -> e instanceof class_1542 item && item.method_6983().method_31574(JJKP.KOGANE.get())));
    }

    @Test
    void joiningAndLeavingFollowTheConfig() {
        // With joining off the item opens no screen and the player is told why.
        config().setEnableJoining(false);
        use(player, kogane(1));
        assertEquals(null, screen());
        assertTrue(received(player, "Joining the Culling Game is currently disabled"));

        config().setEnableJoining(true);
        // With leave kills off, the player object stays the same after leaving; with leaving off,
        // the leave packet changes nothing.
        config().setLeaveKillsPlayer(false);
        participant("Player", 0);
        net.privanix.client.JJKPClient.sendLeave();
        host.tick(1);
        assertFalse(data().isParticipant(player.method_5667()));
        assertTrue(host.localPlayer() == player, "not killed");
        config().setEnableLeaving(false);
        participant("Player", 0);
        net.privanix.client.JJKPClient.sendLeave();
        host.tick(1);
        assertTrue(data().isParticipant(player.method_5667()));
    }
}
