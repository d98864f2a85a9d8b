// Stand-in for Architectury's BlockEvent: fired when a player breaks or places a block.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

public interface BlockEvent {
    Event<Break> BREAK = EventFactory.createEventResult();
    Event<Place> PLACE = EventFactory.createEventResult();

    interface Break {
        /** xp stands for Architectury's IntValue of dropped experience; the stand-in passes null. */
        EventResult breakBlock(class_1937 level, class_2338 pos, class_2680 state, class_3222 player, Object xp);
    }

    interface Place {
        EventResult placeBlock(class_1937 level, class_2338 pos, class_2680 state, class_1297 placer);
    }
}
