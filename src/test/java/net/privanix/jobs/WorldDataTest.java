/*
 * Checks world-level features that rest on config and saved data: colony-gated rules, the token
 * and book loot pools, the librarian's trade, game rules written through to the config file, and
 * data that must survive a restart. Tests that change loot chances stop the server, change the
 * config and start a new world, so the new values are in place from the start. The restart test
 * takes its values before restart() and compares them afterwards.
 */
package net.privanix.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameTest;
import java.nio.file.Files;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_39;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_47;
import net.minecraft.class_5819;
import net.privanix.JJKP;
import net.privanix.colony.ColonyManager;
import net.privanix.registry.ModEnchantments;
import net.privanix.rule.JJKPGameRules;
import net.privanix.shop.CullingShopSavedData;
import org.junit.jupiter.api.Test;

/** Colonies, loot, the librarian trade, game rules and persistence. */
class WorldDataTest extends GameTest {
    @Test
    void coloniesGateTheColonyRules() {
        enact("cullingcraft:spatial_interference");
        participant("Player", 0);
        // An enacted colony rule reads as inactive until colonies and colony rules are both
        // enabled.
        assertFalse(data().isRuleActive("cullingcraft:spatial_interference"));
        config().setEnableColonies(true);
        config().setEnableColonyRules(true);
        assertEquals("Tokyo Colony No. 1", ColonyManager.getColony(player).orElseThrow().getName());
        assertTrue(data().isRuleActive("cullingcraft:spatial_interference"));
        use(player, stack("minecraft:ender_pearl", 2));
        // After the ender pearl use, method_7904 for class_1802.field_8634 is expected true.
        assertTrue(player.method_7357().method_7904(class_1802.field_8634));

        player.method_5814(1500, 64, 0);
        player.method_7357().method_7903();
        // At x 1500 the player is in no colony.
        assertTrue(ColonyManager.getColony(player).isEmpty());
    }

    @Test
    void chestLootCarriesTheTokenAndBookPools() {
        host.stopServer();
        // Chances of 1.0 make both rolls hit, so the village table must include the token and a
        // Vow of Culling book.
        config().setCursedTokenChance(1.0);
        config().setVowOfCullingChance(1.0);
        server = host.startServer("loot");
        List<class_1799> village = server.lootTable(class_39.field_16748).generate(new class_47(server.method_30002(), class_5819.method_43047()));
        assertTrue(village.stream().anyMatch(s -> s.method_31574(JJKP.CURSED_TOKEN.get())));
        assertTrue(village.stream().anyMatch(s -> s.storedEnchantments().keySet().stream().anyMatch(e -> e.method_40225(ModEnchantments.VOW_OF_CULLING))));
        // The class_39.field_800 table yields exactly one stack, and the class_39.field_24046
        // table yields none.
        assertEquals(1, server.lootTable(class_39.field_800).generate(new class_47(server.method_30002(), class_5819.method_43047())).size());
        assertTrue(server.lootTable(class_39.field_24046).generate(new class_47(server.method_30002(), class_5819.method_43047())).isEmpty());
    }

    @Test
    void librarianSellsTheVowOfCullingBook() {
        class_3853.class_1652[] master = class_3853.field_17067.get(class_3852.field_17060).get(5);
        class_1297 librarian = spawn("minecraft:villager", player);
        // Takes the last listing at level key 5 for class_3852.field_17060. It expects a cost
        // count of 50, method_8248 equal to 2, and a level 1 Vow of Culling book.
        class_1914 offer = master[master.length - 1].method_7246(librarian, class_5819.method_43047());
        assertEquals(50, offer.method_57556().count());
        assertEquals(2, offer.method_8248());
        assertEquals(1, (int) offer.method_8250().storedEnchantments().entrySet().stream()
                .filter(e -> e.getKey().method_40225(ModEnchantments.VOW_OF_CULLING)).findFirst().orElseThrow().getValue());
    }

    @Test
    void gameRulesMirrorIntoTheConfigFile() throws Exception {
        host.command("/gamerule cullingGamesMultiplier 4");
        host.command("/gamerule cullingGamesStagnationDays 5");
        assertEquals(4, config().getStealPointsMultiplier());
        assertEquals(5, config().getStagnationDays());
        String file = Files.readString(gameDir.resolve("config/cullingcraft.json"));
        // Both game rules must reach the config object and also appear, with these values, in
        // config/cullingcraft.json.
        assertTrue(file.contains("\"steal_points_multiplier\": 4") && file.contains("\"stagnation_days\": 5"));
    }

    @Test
    void gameShopAndLevelDataSurviveARestart() {
        host.command("/gamerule cullingGamesMultiplier 3");
        server.method_30002().setTime(400_000L);
        participant("Player", 42);
        enact("cullingcraft:night_hunt");
        host.tick(24_000);
        CullingShopSavedData.get(server).recordPurchase(player.method_5667(), "bread", 3);
        // Read just before restart() with no ticks in between, so the remaining count must come
        // back unchanged.
        long stagnation = data().getStagnationTicksRemaining(server, player.method_5667());
        restart();
        assertEquals(42, data().getPoints(player.method_5667()));
        assertTrue(data().isRuleActive("cullingcraft:night_hunt"));
        assertEquals(3, CullingShopSavedData.get(server).getPurchaseCount(player.method_5667(), "bread"));
        assertEquals(3, server.method_3767().method_20746(JJKPGameRules.CULLING_GAMES_MULTIPLIER).method_20763());
        assertEquals(stagnation, data().getStagnationTicksRemaining(server, player.method_5667()));
    }
}
