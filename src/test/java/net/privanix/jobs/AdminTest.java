/*
 * Works the admin screen through clicks and typing, then reads the saved values from world data
 * and confirms them with a real kill. It also counts background paints in one frame, and checks
 * that a player without operator rights can neither open the screen by command nor save by sending
 * the packet directly.
 */
package net.privanix.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameTest;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.privanix.client.JJKPClient;
import net.privanix.client.screen.AdminConfigScreen;
import net.privanix.data.EntityPointsEntry;
import org.junit.jupiter.api.Test;

/** The admin entity points table, opened by /cullingcraft admin and saved by operators only. */
class AdminTest extends GameTest {
    private static final class_2960 ZOMBIE = class_2960.method_60654("minecraft:zombie");

    @Test
    void adminScreenSavesTheEntityTable() {
        // The command opens the screen on the client, so one tick is needed before screen() can
        // see it.
        host.command("/cullingcraft admin");
        host.tick(1);
        assertInstanceOf(AdminConfigScreen.class, screen());
        // Fields are picked by fixed coordinates, so moving widgets breaks this test; the field at
        // 385,65 ends up holding the default hostile max of 6.
        host.clickAt(100, 39);
        host.type("zombie");
        host.click("On");
        host.clickAt(385, 65);
        host.key(259);
        host.type("6");
        // Only click() ticks afterwards, which lets the save packet reach the server before data()
        // is read.
        click("Save");
        assertEquals(6, data().getDefaultHostileMax());
        assertFalse(data().getEntityConfig().get(ZOMBIE).enabled());

        // With zombies turned off in the table, killing one gives the participant no points at
        // all.
        participant("Player", 0);
        kill(player, spawn("minecraft:zombie", player));
        assertEquals(0, data().getPoints(player.method_5667()));
    }

    @Test
    void adminScreenDrawsItsBackgroundOncePerFrame() {
        int[] backgrounds = {0};
        // method_25420 is overridden to count its calls; one frame must produce exactly one.
        host.client().method_1507(new AdminConfigScreen(1, 3, Map.of()) {
            @Override
            public void method_25420(class_332 context, int mouseX, int mouseY, float delta) { backgrounds[0]++; }
        });
        host.frame();
        assertEquals(1, backgrounds[0]);
    }

    @Test
    void onlyOperatorsChangeTheTable() {
        // At operator level 0 the admin command is unknown, and a save sent straight as a packet
        // must change nothing, leaving the table empty and the default hostile max at 3.
        server.setOperator(player.method_5667(), 0);
        host.command("/cullingcraft admin");
        assertTrue(received(player, "Unknown command"));
        JJKPClient.sendAdminSave(1, 9, Map.of(ZOMBIE, new EntityPointsEntry(4, 4, true)));
        host.tick(1);
        assertTrue(data().getEntityConfig().isEmpty());
        assertEquals(3, data().getDefaultHostileMax());
    }
}
