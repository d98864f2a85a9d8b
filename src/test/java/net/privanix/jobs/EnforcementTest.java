/*
 * Enacts one or a few predefined rules in a fresh world and checks each effect through real server
 * actions: attacks, block breaking and placing, kills, ticks and jumps in world time. Rules tied
 * to colonies need both colony switches on first. Timed effects stored in the combat tracker's
 * private maps are ended by moving their stored times into the past with backdate, not by waiting
 * for them.
 */
package net.privanix.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameTest;
import net.minecraft.class_1294;
import net.minecraft.class_1588;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_9787;
import net.privanix.rule.CullingCombatTracker;
import org.junit.jupiter.api.Test;

/** The predefined rules that the enforcer, the game events and the combat tracker act on. */
class EnforcementTest extends GameTest {
    /**
     * Turns on both colony switches; the tests that do not call this enact rules that are expected
     * to work without colonies.
     */
    private void colonies() {
        config().setEnableColonies(true);
        config().setEnableColonyRules(true);
    }

    @Test
    void gracePeriodOnColonyEntryCancelsPvp() {
        colonies();
        enact("cullingcraft:grace_period");
        participant("Player", 0);
        class_3222 rival = participant("Rival", 0);
        // Standing at x 1500 and then moving back to the origin counts as entering a colony, which
        // starts the 90 second grace period.
        player.method_5814(1500, 64, 0);
        host.tick(1);
        player.method_5814(0, 64, 0);
        host.tick(1);
        assertTrue(received(player, "Colony entry Grace Period active (90s)."));
        // The cancelled attack returns false, the rival is told why, and the victim keeps its full
        // health of 20.
        assertFalse(host.attack(rival, player, 2));
        assertTrue(received(rival, "Attack cancelled: Colony entry Grace Period is active!"));
        assertEquals(20.0f, player.method_6032());
    }

    @Test
    void pvpRulesMarkAttackerAndProtectWeakVictims() {
        enact("cullingcraft:revealed_intent");
        enact("cullingcraft:last_stand");
        participant("Player", 10);
        class_3222 rival = participant("Rival", 0);
        // The first hit marks the attacker at once but does not yet trigger Last Stand on the
        // 10-point victim; only the second hit does, with amplifier 1.
        assertTrue(host.attack(rival, player, 13));
        assertTrue(rival.method_6059(class_1294.field_5912));
        assertFalse(player.method_6059(class_1294.field_5907));
        host.attack(rival, player, 1);
        assertTrue(player.method_6059(class_1294.field_5907));
        assertEquals(1, player.method_6112(class_1294.field_5907).method_5578());
        assertTrue(received(player, "Last Stand activated!"));
    }

    @Test
    void combatBlocksBuildingFlightAndEscape() {
        colonies();
        enact("cullingcraft:forbidden_retreat");
        enact("cullingcraft:restricted_flight");
        enact("cullingcraft:no_escape");
        participant("Player", 0);
        class_3222 rival = participant("Rival", 0);
        class_2338 pos = new class_2338(3, 64, 3);
        // Breaking works before any fight, so the refusals below come from the combat the rival's
        // hit starts.
        assertTrue(host.breakBlock(player, pos));
        host.attack(rival, player, 1);
        // Gliding and field_51994 are set by hand; a single tick in combat must clear both.
        player.setFallFlying(true);
        player.field_51994 = new class_9787();
        host.tick(1);
        assertFalse(player.method_6128());
        assertNull(player.field_51994);
        // Placing is refused as well, and the player is told that block modification is forbidden.
        assertFalse(host.breakBlock(player, pos));
        assertFalse(host.placeBlock(player, pos));
        assertTrue(received(player, "Block modification is forbidden"));

        // Moving the last PvP time 21 seconds back ends the combat state, so breaking the same
        // block works again.
        backdate(CullingCombatTracker.class, "LAST_PVP_COMBAT", player.method_5667(), 21_000);
        assertTrue(host.breakBlock(player, pos));
    }

    @Test
    void bloodthirstyCurseStrengthensTheKillerUntilItExpires() {
        enact("cullingcraft:bloodthirsty_curse");
        participant("Player", 0);
        // A participant kill raises the attribute base to 4; it still holds after one tick and
        // falls back to 1 once the expiry is moved 181 seconds into the past.
        kill(player, participant("Prey", 0));
        assertEquals(4.0, player.method_5996(class_5134.field_23721).method_6194());
        host.tick(1);
        assertEquals(4.0, player.method_5996(class_5134.field_23721).method_6194());
        backdate(CullingCombatTracker.class, "BLOODTHIRSTY_EXPIRY", player.method_5667(), 181_000);
        host.tick(1);
        assertEquals(1.0, player.method_5996(class_5134.field_23721).method_6194());
    }

    @Test
    void protectedInventorySurvivesAParticipantKill() {
        enact("cullingcraft:protected_inventory");
        participant("Player", 0);
        class_3222 victim = participant("Keeper", 0);
        // Slot 4 holds 3 diamonds and field_7520 is set to 12; the respawned Keeper is a new
        // object that must still have both.
        victim.method_31548().method_5447(4, stack("minecraft:diamond", 3));
        victim.field_7520 = 12;
        kill(player, victim);
        class_3222 respawned = host.player("Keeper");
        assertNotSame(victim, respawned);
        assertEquals(3, respawned.method_31548().method_5438(4).method_7947());
        assertEquals(12, respawned.field_7520);
    }

    @Test
    void pointLeaderIsAnnouncedWhenLeadershipChanges() {
        // Points are set before the rule is enacted, so enacting it announces Player with 5;
        // adding 10 to Rival's 1 makes 11 and moves the lead.
        participant("Player", 5);
        class_3222 rival = participant("Rival", 1);
        enact("cullingcraft:point_leader");
        assertTrue(received(rival, "Current Point Leader: Player holding 5 PTS!"));
        data().addPoints(server, rival.method_5667(), 10);
        assertTrue(received(player, "Current Point Leader: Rival holding 11 PTS!"));
    }

    @Test
    void stagnationWarnsThenRemovesTheTechnique() {
        // Each 24000 added to the time is one day, and 100 ticks let the check run; after one day
        // the warning must say 2 days remain, and after three more the points drop to 0 and the
        // player dies, shown by a new local player object.
        config().setStagnationDays(4);
        participant("Player", 30);
        server.method_30002().setTime(server.method_30002().method_8510() + 24000L);
        host.tick(100);
        assertTrue(received(player, "Warning: Your points have remained unchanged. You have 2 days remaining"), () -> messages(player).toString());
        server.method_30002().setTime(server.method_30002().method_8510() + 24000L * 3);
        host.tick(100);
        assertTrue(received(player, "Rule 8 Enforced: Participant Player failed to alter their point total within 4 days."));
        assertEquals(0, data().getPoints(player.method_5667()));
        assertNotSame(player, host.localPlayer());
    }

    @Test
    void cursedNightfallEmpowersColonyMobsForBonusPoints() {
        colonies();
        enact("cullingcraft:cursed_nightfall");
        participant("Player", 0);
        class_1588 zombie = spawn("minecraft:zombie", player);
        // Time 14000 brings the rule into effect on the zombie; the entity table is then emptied
        // with both defaults at 0, so the 2 points for the kill come from the rule's bonus.
        server.method_30002().method_29199(14000);
        host.tick(100);
        assertTrue(zombie.method_6059(class_1294.field_5904));
        data().replaceEntityConfig(0, 0, java.util.Map.of());
        kill(player, zombie);
        assertEquals(2, data().getPoints(player.method_5667()));
    }
}
