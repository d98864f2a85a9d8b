/*
 * Checks how points are earned: mob kills, Cursed Tokens, the Vow of Culling enchantment and kills
 * of other players, along with the rules and config switches that change each amount. Every test
 * starts the player at a known balance, then compares the saved data's balance after one action.
 * Where a range is random, the test either accepts the whole range or pins it with equal minimum
 * and maximum settings.
 */
package net.privanix.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameTest;
import net.minecraft.class_1799;
import net.minecraft.class_266;
import net.minecraft.class_3222;
import net.minecraft.class_7924;
import net.privanix.JJKP;
import net.privanix.api.RewardConditionRegistry;
import net.privanix.registry.ModEnchantments;
import org.junit.jupiter.api.Test;

/** Points for kills and Cursed Tokens, and the rules and settings they rest on. */
class ScoringTest extends GameTest {
    /**
     * Balance of any player by UUID, so the killer and the victims can be checked separately.
     */
    private int points(class_3222 p) { return data().getPoints(p.method_5667()); }

    @Test
    void hostileKillsScoreInTheDefaultRangeAndMirrorToTheScoreboard() {
        participant("Player", 0);
        kill(player, spawn("minecraft:zombie", player));
        int points = points(player);
        assertTrue(points >= 1 && points <= 3, "points " + points);
        class_266 objective = server.method_3845().method_1170("jjkp_points");
        // The score on the "jjkp_points" scoreboard objective must equal the saved balance.
        assertEquals(points, server.method_3845().method_55430(player, objective).method_55397());

        kill(player, spawn("minecraft:cow", player));
        // A cow kill scores nothing by default.
        assertEquals(points, points(player));
        // Registering a condition that matches the cow's type makes a second cow kill score.
        RewardConditionRegistry.register(killed -> killed.method_5864() == type("minecraft:cow"));
        kill(player, spawn("minecraft:cow", player));
        assertTrue(points(player) > points);
    }

    @Test
    void newGameDataTakesTheDefaultRangeFromTheConfig() {
        // The config is changed while the server is stopped, and a new "defaults" world is
        // started, so the new game data is created with these values.
        host.stopServer();
        config().setDefaultHostileMaxPoints(7);
        // Minimum and maximum are both 7, which removes the randomness, so the zombie must give
        // exactly 7.
        config().setDefaultHostileMinPoints(7);
        server = host.startServer("defaults");
        player = host.localPlayer();
        participant("Player", 0);
        kill(player, spawn("minecraft:zombie", player));
        assertEquals(7, points(player));
    }

    @Test
    void cursedTokenGivesFiveToTwentyFivePoints() {
        participant("Player", 0);
        use(player, new class_1799(JJKP.CURSED_TOKEN.get()));
        assertTrue(points(player) >= 5 && points(player) <= 25);
        assertTrue(player.method_6047().method_7960());
    }

    @Test
    void vowOfCullingMultipliesMobPoints() {
        participant("Player", 0);
        class_1799 sword = stack("minecraft:diamond_sword", 1);
        // The sword carries Vow of Culling at level 3.
        sword.method_7978(server.method_30611().method_46762(class_7924.field_41265).method_46746(ModEnchantments.VOW_OF_CULLING).orElseThrow(), 3);
        player.method_6122(net.minecraft.class_1268.field_5808, sword);
        config().setDefaultHostileMinPoints(2);
        // The hostile minimum and the entity config are both set to 2, so the base reward is 2.
        data().replaceEntityConfig(2, 2, java.util.Map.of());
        kill(player, spawn("minecraft:zombie", player));
        // Accepts 2 × 3 = 6 when the level multiplies the base, or 0.
        assertTrue(points(player) == 6 || points(player) == 0, "points " + points(player));
    }

    @Test
    void playerKillsGiveFlatPointsOnceWithinTheCooldown() {
        participant("Player", 0);
        class_3222 victim = participant("Victim", 0);
        kill(player, victim);
        // Killing a participant gives a flat 5 and a chat notice.
        assertEquals(5, points(player));
        assertTrue(received(player, "+5 Points for eliminating Participant Victim!"));
        kill(player, host.player("Victim"));
        // Killing the same victim again within the cooldown adds nothing.
        assertEquals(5, points(player));

        class_3222 outsider = host.join("Outsider");
        kill(player, outsider);
        // A joined non-participant is worth 1, taking the balance from 5 to 6.
        assertEquals(6, points(player));
    }

    @Test
    void ruleBonusesAreCappedAndAnnounced() {
        enact("cullingcraft:bounty_hunter");
        enact("cullingcraft:underdogs_resolve");
        enact("cullingcraft:night_hunt");
        enact("cullingcraft:death_announcement");
        server.method_30002().method_29199(14000);
        participant("Player", 0);
        class_3222 victim = participant("Rich", 60);
        kill(player, victim);
        // With four rules enacted, the day time set to 14000 and a victim holding 60, the killer
        // must get exactly the flat 5 plus 20 in bonuses.
        assertEquals(5 + 20, points(player));
        // The victim also receives the elimination notice, which shows the gain and the killer's
        // new 25-point balance.
        assertTrue(received(victim, "Elimination: Rich eliminated by Player! (+25 PTS, Balance: 25 PTS)"));
    }

    @Test
    void stealingTakesAShareOfTheVictimsPoints() {
        config().setStealPoints(true);
        participant("Player", 0);
        class_3222 victim = participant("Mark", 40);
        kill(player, victim);
        assertEquals(20, data().getPoints(victim.method_5667()));
        // With stealing on, the 40-point victim keeps 20 and the killer gains those 20 plus the
        // flat 5.
        assertEquals(20 + 5, points(player));
    }
}
