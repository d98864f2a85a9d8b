// Stand-in for Architectury's InteractionEvent: fired before an item is used and an entity is interacted with.
package dev.architectury.event.events.common;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

public interface InteractionEvent {
    Event<RightClickItem> RIGHT_CLICK_ITEM = EventFactory.createCompoundEventResult();
    Event<InteractEntity> INTERACT_ENTITY = EventFactory.createEventResult();

    interface RightClickItem {
        CompoundEventResult<class_1799> click(class_1657 player, class_1268 hand);
    }

    interface InteractEntity {
        EventResult interact(class_1657 player, class_1297 entity, class_1268 hand);
    }
}
