// Stand-in for Forge's EntityRenderersEvent: mod-bus events registering entity renderers and model layers.
package net.minecraftforge.client.event;

import java.util.function.Supplier;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5599;
import net.minecraft.class_5601;
import net.minecraft.class_5607;
import net.minecraft.class_5617;
import net.minecraft.class_5619;
import net.minecraftforge.eventbus.api.Event;

/**
 * Has only two of Forge's nested events; Forge also has ones for adding layers and skull models.
 */
public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends class_1297> void registerEntityRenderer(class_1299<? extends T> type, class_5617<T> factory) {
            class_5619.method_32173(type, factory);
        }
    }

    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        public void registerLayerDefinition(class_5601 layer, Supplier<class_5607> definition) {
            class_5599.add(layer, definition);
        }
    }
}
