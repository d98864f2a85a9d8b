/*
 * Launches a host in the mode a subclass passes, with console output captured in memory, starts a
 * world and asserts on what the mod put in place under the jjkp namespace. The checked entries are
 * two registry ids, a tab named CullingCraft holding two entries, the Kogane entity type, a game
 * rule, a trade array and network receivers. Client-only receivers, the Kogane model layer and its
 * renderer are checked only when the mode is not dedicated. It then lists rules by command and
 * reads the captured output, stops the server and reads the config file written to disk.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.architectury.networking.NetworkManager;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import net.minecraft.class_1761;
import net.minecraft.class_1928;
import net.minecraft.class_2960;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_5135;
import net.minecraft.class_5599;
import net.minecraft.class_5619;
import net.minecraft.class_7923;
import net.privanix.client.model.KoganeModel;
import org.junit.jupiter.api.io.TempDir;

/** Starts the mod one way (each subclass runs in a JVM of its own) and checks what it registered. */
abstract class StartTest {
    @TempDir Path dir;

    /**
     * Output goes to an in-memory buffer through an autoflushing stream, so that the rule list
     * printed by the command can be searched in it afterwards.
     */
    void startsAndAnswers(Host.Mode mode) throws java.io.IOException {
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        Host host = Host.launch(mode, dir, new PrintStream(console, true));
        host.startServer("world");

        assertTrue(class_7923.field_41178.method_10250(id("culling_games_kogane")));
        assertTrue(class_7923.field_41178.method_10250(id("cursed_token")));
        class_1761 tab = class_7923.field_44687.method_10223(id("jjkp_tab"));
        assertEquals("CullingCraft", tab.method_7737().getString());
        assertEquals(2, tab.method_47313().size());
        assertTrue(class_5135.method_26875(Host.entityType("jjkp:culling_games_kogane")));
        // Game rules are matched by the name string that method_20771 returns, since the key
        // object itself is not available here.
        assertTrue(class_1928.ruleTypes().keySet().stream().anyMatch(k -> k.method_20771().equals("cullingGamesStagnationDays")));
        assertEquals(2, class_3853.field_17067.get(class_3852.field_17060).get(5).length);
        assertTrue(NetworkManager.hasReceiver(NetworkManager.Side.C2S, id("join_game")));
        assertTrue(NetworkManager.hasReceiver(NetworkManager.Side.C2S, id("shop_purchase")));
        // S2C receivers are expected only when a client runs, so in dedicated mode hasReceiver
        // must report false; one assertEquals covers both cases.
        boolean client = mode != Host.Mode.DEDICATED;
        assertEquals(client, NetworkManager.hasReceiver(NetworkManager.Side.S2C, id("open_points_menu")));
        if (client) {
            // Only modes with a client can build the Kogane model layer and its renderer.
            assertNotNull(new class_5599().method_32072(KoganeModel.LAYER_LOCATION));
            assertNotNull(class_5619.createRenderer(Host.entityType("jjkp:culling_games_kogane"), new class_5599()));
        }

        host.command("/cullingcraft rule list");
        // A fresh world must list 8 active rules; passing console::toString makes a failure print
        // the whole captured output.
        assertTrue(console.toString().contains("=== Active Culling Game Rules (8) ==="), console::toString);
        host.stopServer();
        // The file is read after stopServer, and it must hold the default rule_proposal_cost of
        // 100.
        assertTrue(java.nio.file.Files.readString(dir.resolve("config/cullingcraft.json")).contains("\"rule_proposal_cost\": 100"));
    }

    /**
     * Every mod id checked here shares the jjkp namespace.
     */
    private static class_2960 id(String path) { return class_2960.method_60655("jjkp", path); }
}
