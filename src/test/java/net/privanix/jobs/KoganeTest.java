/*
 * Tests the Kogane familiar: summoning by sneak-using the item, by using a dropped item or by
 * chat, the owner record in world data, and removal when the owner dies or quits. Commands reach
 * it as chat phrases or as action packets sent the way the client sends them. Chat answers are
 * queued and sent after some ticks, so most checks tick before reading messages. koganes finds
 * spawned Kogane entities near the local player, and summon sets up the usual start: a participant
 * who has sneak-used one Kogane item.
 */
package net.privanix.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameTest;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_3222;
import net.privanix.JJKP;
import net.privanix.client.JJKPClient;
import net.privanix.client.screen.kogane.KoganeLiveScreen;
import net.privanix.entity.KoganeEntity;
import net.privanix.network.JJKPNetwork.KoganeActionPayload;
import org.junit.jupiter.api.Test;

/** The Kogane familiar, its commands and its chat answers. */
class KoganeTest extends GameTest {
    private List<KoganeEntity> koganes() {
        return server.method_30002().method_18467(KoganeEntity.class, player.method_5829().method_1014(200));
    }

    /**
     * Sneaking while using the item summons instead of opening a screen; sneaking is turned off
     * again so that later interactions are plain.
     */
    private KoganeEntity summon() {
        participant("Player", 0);
        player.method_5660(true);
        use(player, kogane(1));
        player.method_5660(false);
        return koganes().get(0);
    }

    @Test
    void sneakUseSummonsAnOwnedKogane() {
        KoganeEntity kogane = summon();
        assertTrue(kogane.isOwnedBy(player));
        assertEquals(kogane.method_5667(), data().getKogane(player.method_5667()));
        // The single item is used up by the summon, leaving the main hand empty.
        assertTrue(player.method_6047().method_7960());

        host.interact(player, kogane, class_1268.field_5808);
        host.tick(1);
        assertInstanceOf(KoganeLiveScreen.class, screen());
        // A plain interaction opened the live screen; a sneaking one removes the Kogane and puts
        // the item back in slot 0.
        player.method_5660(true);
        host.interact(player, kogane, class_1268.field_5808);
        assertTrue(kogane.method_31481());
        assertTrue(player.method_31548().method_5438(0).method_31574(JJKP.KOGANE.get()));
    }

    @Test
    void droppedKoganeAndChatAlsoSummon() {
        participant("Player", 0);
        class_1542 dropped = new class_1542(server.method_30002(), 2, 64, 2, kogane(1));
        server.method_30002().method_8649(dropped);
        player.method_5660(true);
        host.interact(player, dropped, class_1268.field_5808);
        assertTrue(dropped.method_31481());
        assertEquals(1, koganes().size());

        // With the Kogane gone, a chat call fails while the player has no item and succeeds once
        // one is given; both spellings of the call are recognised.
        koganes().get(0).method_31472();
        host.chat(player, "kogane!");
        assertTrue(received(player, "No Kogane answered your call..."));
        host.give(player, kogane(1));
        host.chat(player, "Kogane?");
        assertEquals(1, koganes().size());
    }

    @Test
    void onlyParticipantsSummonAndOnlyWhileSummoningIsEnabled() {
        class_1542 dropped = new class_1542(server.method_30002(), 2, 64, 2, kogane(2));
        server.method_30002().method_8649(dropped);
        player.method_5660(true);
        // The first sneaking interaction comes before the player joins, the second with summoning
        // off; neither uses up the dropped stack of 2, and the chat call summons nothing either.
        host.interact(player, dropped, class_1268.field_5808);
        participant("Player", 0);
        config().setEnableKoganeSummoning(false);
        host.interact(player, dropped, class_1268.field_5808);
        assertTrue(received(player, "Kogane summoning is disabled on this server."));
        host.give(player, kogane(1));
        host.chat(player, "kogane?");
        assertTrue(koganes().isEmpty());
        assertEquals(2, dropped.method_6983().method_7947());
    }

    @Test
    void stayAndRecallMoveTheKogane() {
        KoganeEntity kogane = summon();
        host.chat(player, "kogane stay");
        assertTrue(kogane.isStaying());
        kogane.method_5814(20, 64, 20);
        host.tick(20);
        // While staying, the Kogane moved 20 blocks off does not follow over 20 ticks; recall
        // clears staying, and within 60 ticks it is less than 4 blocks away.
        assertTrue(kogane.method_5739(player) > 20);
        action(KoganeActionPayload.ACTION_RECALL);
        assertFalse(kogane.isStaying());
        host.tick(60);
        assertTrue(kogane.method_5739(player) < 4, "distance " + kogane.method_5739(player));
        // Toggle-stay turns staying back on after the recall.
        action(KoganeActionPayload.ACTION_TOGGLE_STAY);
        assertTrue(kogane.isStaying());
    }

    @Test
    void radarAndSpeakAnswerInChat() {
        summon();
        // Scout at 10,64,10 is inside the 64 m range, so the scan must report exactly one
        // participant by name.
        participant("Scout", 0).method_5814(10, 64, 10);
        action(KoganeActionPayload.ACTION_RADAR_SCAN);
        assertTrue(received(player, "Radar Scan: 1 registered participant(s) detected within 64m:"));
        assertTrue(received(player, "Scout"));
        action(KoganeActionPayload.ACTION_SPEAK);
        // The speak answer must be the latest message; only its prefix is checked.
        assertTrue(messages(player).get(messages(player).size() - 1).startsWith("[KOGANE] \""));
    }

    @Test
    void koganeLeavesWithItsOwner() {
        KoganeEntity kogane = summon();
        // After method_5768 on the owner the Kogane must be gone; the local player is fetched
        // again because a new player object replaces this one.
        player.method_5768();
        assertTrue(kogane.method_31481());
        player = host.localPlayer();
        KoganeEntity second = summon();
        host.quit(player);
        assertTrue(second.method_31481());
    }

    @Test
    void chatAnswersComeAfterADelay() {
        participant("Player", 7);
        // The status answer is missing right after chatting but present after 20 ticks; an answer
        // still queued when the server restarts is dropped, so the old player never gets the
        // rules.
        host.chat(player, "Kogane, status?");
        assertFalse(received(player, "You currently have 7 points!"));
        host.tick(20);
        assertTrue(received(player, "You currently have 7 points!"));

        class_3222 before = player;
        host.chat(player, "kogane rules");
        restart();
        host.tick(60);
        assertFalse(received(before, "Culling Game rules:"));
    }

    @Test
    void identifyAnswersForPlayersAndMobs() {
        participant("Player", 0);
        class_3222 target = participant("Target", 0);
        // The target stands at 0.5,64,6; it is later moved off and a zombie spawned at that spot,
        // which is then identified with its 1-3 point range.
        target.method_5814(0.5, 64, 6);
        host.chat(player, "kogane is this a player");
        host.tick(10);
        assertTrue(received(player, "Yes! This player is registered in the Culling Games."), () -> messages(player).toString());
        target.method_5814(50, 64, 50);
        assertNotNull(host.spawn("minecraft:zombie", 0.5, 64, 6));
        host.chat(player, "kogane identify");
        host.tick(10);
        assertTrue(received(player, "Yes! Zombie is worth 1-3 points."));
    }

    /**
     * Sends an action packet as the client would and ticks so that the server applies it.
     */
    private void action(int id) {
        JJKPClient.sendKoganeAction(id);
        host.tick(1);
    }
}
