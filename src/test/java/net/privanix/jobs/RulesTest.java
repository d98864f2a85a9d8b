/*
 * Runs rule proposal and revocation through the real screens and packets, and checks the saved
 * game data afterwards. The GUI tests open the hub by using a kogane, wait for its animation, then
 * click fixed coordinates. Card positions come from the wrapped height of each rule's description,
 * so the clicks follow the text length. Other tests send the client packets directly and look for
 * the server's chat refusals. The last test runs the admin rule commands as the local player and
 * as a joined guest.
 */
package net.privanix.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameTest;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.privanix.client.JJKPClient;
import net.privanix.client.screen.ProposeRuleScreen;
import net.privanix.client.screen.RuleCatalogScreen;
import net.privanix.client.screen.RuleRevocationScreen;
import net.privanix.client.screen.kogane.KoganeLiveScreen;
import net.privanix.rule.CullingRuleRegistry;
import org.junit.jupiter.api.Test;

/** Proposing catalog and custom rules, revoking them, and the admin rule commands. */
class RulesTest extends GameTest {
    /**
     * The local player's balance in the saved data, keyed by player.method_5667().
     */
    private int points() { return data().getPoints(player.method_5667()); }

    /**
     * Counts the lines the client font wraps the text into at the given width. Card heights grow
     * by 10 per line, so a description that wraps to 3 lines at 270 gives a card of 20 + 12 + 30 +
     * 24 = 86.
     */
    private int lines(String text, int width) {
        return host.client().field_1772.method_1728(class_2561.method_43470(text), width).size();
    }

    @Test
    void catalogProposalEnactsTheRuleForItsCost() {
        participant("Player", 150);
        use(player, kogane(1));
        waitForAnimation();
        clickAt(200, 100);
        assertInstanceOf(RuleCatalogScreen.class, screen());
        clickAt(150, 38);
        host.type("night");
        clickAt(100, 80);
        // The card height is computed from NIGHT_HUNT's description, so the clicks assume that
        // rule's card sits at the top (y 72) after the "night" search.
        int cardHeight = 20 + 12 + lines(CullingRuleRegistry.NIGHT_HUNT.description(), 270) * 10 + 24;
        // Clicks 13 above the card's bottom edge: with the 86-high card above, that is y 72 + 86 -
        // 13 = 145.
        clickAt(280, 72 + cardHeight - 13);
        clickAt(160, 155);
        assertTrue(data().isRuleActive("cullingcraft:night_hunt"));
        // A balance falling from 150 to 50 means this proposal is expected to cost 100. Afterwards
        // the screen returns to KoganeLiveScreen.
        assertEquals(50, points());
        assertInstanceOf(KoganeLiveScreen.class, screen());
    }

    @Test
    void revocationScreenRevokesForItsCost() {
        // Rule Revocation is enacted first because revoking requires it, as the refusal checked in
        // a later test states.
        enact("cullingcraft:rule_revocation");
        participant("Player", 300);
        // The custom rule's text says it is not listed; the card math below assumes point_transfer
        // is the only card shown.
        data().addRule(server, player, "custom", "Not in effect as a catalog rule, so not listed.");
        enact("cullingcraft:point_transfer");
        use(player, kogane(1));
        waitForAnimation();
        clickAt(260, 100);
        assertInstanceOf(RuleRevocationScreen.class, screen());
        // Revocation cards measure 26 + 10 per line + 20, with the text wrapped at 274 and the
        // first card at y 40.
        int cardHeight = 26 + lines(CullingRuleRegistry.POINT_TRANSFER.description(), 274) * 10 + 20;
        clickAt(300, 40 + cardHeight - 13);
        clickAt(160, 155);
        assertFalse(data().isRuleActive("cullingcraft:point_transfer"));
        assertTrue(data().isRuleActive("cullingcraft:rule_revocation"));
        // The balance must end at 50 from 300, Point Transfer must be gone and Rule Revocation
        // must remain active.
        assertEquals(50, points());
    }

    @Test
    void customRuleFromProposeRuleScreen() {
        participant("Player", 120);
        host.client().method_1507(new ProposeRuleScreen(null, 120));
        click("Enact (100 PTS)");
        // With the text empty, pressing Enact leaves the screen open.
        assertInstanceOf(ProposeRuleScreen.class, screen());
        host.clickAt(200, 144);
        host.type("No flying over colonies.");
        click("Enact (100 PTS)");
        // Paying 100 from 120 leaves 20, and the rule is stored with the typed text and the CUSTOM
        // tag.
        assertEquals(20, points());
        assertTrue(data().getAllRules().stream().anyMatch(r -> r.description().equals("No flying over colonies.") && r.tag().equals("CUSTOM")));

        host.client().method_1507(new ProposeRuleScreen(null, 120));
        host.type("Another rule.");
        click("Enact (100 PTS)");
        // With only 20 points the second proposal is refused: the balance is unchanged and a
        // refusal message arrives.
        assertEquals(20, points());
        assertTrue(received(player, "Unable to propose rule"));
    }

    @Test
    void proposalsAndRevocationsCheckPointsAndSettings() {
        // A catalog proposal costs 100 (see the first test), so 99 is one point short.
        participant("Player", 99);
        propose("cullingcraft:night_hunt");
        assertFalse(data().isRuleActive("cullingcraft:night_hunt"));
        assertTrue(received(player, "Unable to propose rule (insufficient points"));

        data().addPoints(server, player.method_5667(), 200);
        config().setProposalRuleEnabled("night_hunt", false);
        propose("cullingcraft:night_hunt");
        assertTrue(received(player, "Proposing this rule is disabled in the server config."));
        // 99 + 200 = 299 remains, so a proposal refused by the config charges nothing.
        assertEquals(299, points());

        enact("cullingcraft:point_transfer");
        // Rule Revocation is not active here, so the revoke is refused and the rule stays in
        // effect.
        JJKPClient.sendRevokeRule("cullingcraft:point_transfer");
        host.tick(1);
        assertTrue(received(player, "requires 150 points and active Rule Revocation"));
        assertTrue(data().isRuleActive("cullingcraft:point_transfer"));
    }

    @Test
    void adminRuleCommands() {
        host.command("/cullingcraft rule add \"cullingcraft:point_leader\"");
        host.command("/cullingcraft rule list");
        // After the add, the list header is expected to report 9 active rules.
        assertTrue(received(player, "=== Active Culling Game Rules (9) ==="));
        assertTrue(received(player, "Point Leader [ANNOUNCE]"));
        host.command("/cullingcraft rule add \"cullingcraft:point_leader\"");
        assertTrue(received(player, "Rule is already active: cullingcraft:point_leader"));
        host.command("/cullingcraft rule add \"cullingcraft:nope\"");
        assertTrue(received(player, "Unknown rule ID in catalog: cullingcraft:nope"));
        host.command("/cullingcraft rule remove \"cullingcraft:point_leader\"");
        assertFalse(data().isRuleActive("cullingcraft:point_leader"));
        host.command("/cullingcraft rule catalog");
        // Once removed, the rule shows again as AVAILABLE in the catalog.
        assertTrue(received(player, "[AVAILABLE] cullingcraft:point_leader - Point Leader (INFORMATION)"));

        class_3222 guest = host.join("Guest");
        host.command(guest, "/cullingcraft rule list");
        // The joined guest does not get the rule command at all.
        assertTrue(received(guest, "Unknown command"));
    }

    /**
     * One tick after sending gives the server time to handle the packet before the caller asserts.
     */
    private void propose(String ruleId) {
        JJKPClient.sendProposeCatalogRule(ruleId);
        host.tick(1);
    }
}
