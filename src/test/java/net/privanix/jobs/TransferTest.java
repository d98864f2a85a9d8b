/*
 * Checks point transfers, first through the hub's participant list and TransferPointsScreen, then
 * through direct packets. The packet test covers each refusal in turn: the rule not enacted, a
 * balance that is too small, the configured maximum, and transfers switched off.
 */
package net.privanix.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameTest;
import net.minecraft.class_3222;
import net.privanix.client.JJKPClient;
import net.privanix.client.screen.TransferPointsScreen;
import org.junit.jupiter.api.Test;

/** Point transfers from the hub's participant list, and their limits. */
class TransferTest extends GameTest {
    @Test
    void transferScreenSendsPointsToTheChosenParticipant() {
        enact("cullingcraft:point_transfer");
        participant("Player", 50);
        class_3222 bob = participant("Bob", 0);
        use(player, kogane(1));
        waitForAnimation();
        clickAt(200, 75);
        clickAt(290, 125);
        assertInstanceOf(TransferPointsScreen.class, screen());
        // One backspace before typing, so the Send click carries 20.
        host.key(259);
        host.type("20");
        click("Send");
        // 50 - 20 leaves 30 for the sender; Bob gains exactly 20 and is told who sent it.
        assertEquals(30, data().getPoints(player.method_5667()));
        assertEquals(20, data().getPoints(bob.method_5667()));
        assertTrue(received(bob, "Received 20 PTS from Player!"));
    }

    @Test
    void transfersNeedTheRuleTheBalanceAndTheConfiguredRange() {
        participant("Player", 50);
        class_3222 bob = participant("Bob", 0);
        send(bob, 10);
        assertTrue(received(player, "Point transfer failed"));

        enact("cullingcraft:point_transfer");
        send(bob, 60);
        // Sending 60 with a balance of 50 moves nothing.
        assertEquals(50, data().getPoints(player.method_5667()));

        config().setMaxPointTransfer(5);
        send(bob, 10);
        // With the maximum set to 5, a transfer of 10 is refused with the allowed range.
        assertTrue(received(player, "Transfer amount must be between 1 and 5 PTS."));

        config().setEnablePointTransfers(false);
        send(bob, 3);
        assertTrue(received(player, "Point transfers are disabled on this server."));
        // Bob still at 0 shows that none of the four attempts moved any points.
        assertEquals(0, data().getPoints(bob.method_5667()));
    }

    /**
     * Sends the transfer packet, then ticks once so the server handles it before assertions.
     */
    private void send(class_3222 to, int amount) {
        JJKPClient.sendTransfer(to.method_5667(), amount);
        host.tick(1);
    }
}
