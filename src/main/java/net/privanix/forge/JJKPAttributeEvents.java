/*
 * Supplies the Kogane entity type's attribute set on the mod event bus, building it from
 * KoganeEntity.createAttributes() when Forge asks mods for entity attributes.
 */
package net.privanix.forge;

import net.privanix.JJKP;
import net.privanix.entity.KoganeEntity;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jjkp", bus = Mod.EventBusSubscriber.Bus.MOD)
public class JJKPAttributeEvents {

    @SubscribeEvent
    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(JJKP.KOGANE_ENTITY.get(), KoganeEntity.createAttributes().m_22265_());
    }
}
