// Stand-in for Forge's EntityAttributeCreationEvent: mod-bus event giving entity types their default attributes.
package net.minecraftforge.event.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;
import net.minecraft.class_5135;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    public void put(class_1299<? extends class_1309> type, class_5132 attributes) {
        class_5135.put(type, attributes);
    }
}
