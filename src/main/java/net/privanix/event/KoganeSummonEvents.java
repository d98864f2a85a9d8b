/*
 * Lets a sneaking participant interact with a dropped Kogane item on the server to spend one of it
 * and summon a Kogane entity; any other interaction passes through to other handlers.
 */
package net.privanix.event;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.InteractionEvent;

import net.privanix.JJKP;
import net.privanix.config.CullingConfig;
import net.privanix.data.CullingGameData;
import net.privanix.entity.KoganeEntity;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class KoganeSummonEvents {

    public static void init() {
        InteractionEvent.INTERACT_ENTITY.register(KoganeSummonEvents::onInteractEntity);
    }

    private static EventResult onInteractEntity(class_1657 player, class_1297 entity, class_1268 hand) {
        if (player.method_37908().field_9236) return EventResult.pass();
        if (!player.method_5715()) return EventResult.pass();
        if (!(entity instanceof class_1542 itemEntity)) return EventResult.pass();
        // The server player is needed for the participant lookup and for the chat notice.
        if (!(player instanceof class_3222 serverPlayer)) return EventResult.pass();

        class_1799 stack = itemEntity.method_6983();
        if (!stack.method_31574(JJKP.KOGANE.get())) return EventResult.pass();

        // The same checks as sneak-using the item: only participants summon, and only while summoning is enabled
        if (!CullingGameData.get(serverPlayer.method_5682()).isParticipant(serverPlayer.method_5667())) return EventResult.pass();
        // Cancels the interaction with a notice instead of passing it on, so nothing else acts on
        // the click.
        if (!CullingConfig.get().isKoganeSummoningEnabled()) {
            serverPlayer.method_43496(class_2561.method_43470("\u00a76\u00a7l[KOGANE] \u00a7cKogane summoning is disabled on this server."));
            return EventResult.interruptFalse();
        }

        // Takes one item off the dropped stack: a stack of 3 leaves 2 on the ground, while a stack
        // of 1 empties and its entity is removed.
        stack.method_7934(1);
        if (stack.method_7960()) itemEntity.method_31472();
        // Spawns at the dropped item's position, not the player's.
        KoganeEntity.summon(serverPlayer, entity.method_37908(), itemEntity.method_19538());
        return EventResult.interruptTrue();
    }
}
