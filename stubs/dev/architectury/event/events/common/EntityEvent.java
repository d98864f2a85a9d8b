// Stand-in for Architectury's EntityEvent: fired by LivingEntity's hurt and death (the stand-in of its mixins).
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public interface EntityEvent {
    Event<LivingHurt> LIVING_HURT = EventFactory.createEventResult();
    Event<LivingDeath> LIVING_DEATH = EventFactory.createEventResult();

    interface LivingHurt {
        EventResult hurt(class_1309 entity, class_1282 source, float amount);
    }

    interface LivingDeath {
        EventResult die(class_1309 entity, class_1282 source);
    }
}
