/*
 * Registers the Kogane model's body layer under KoganeModel.LAYER_LOCATION on the mod bus, client
 * side only, so that location can be baked into the model later.
 */
package net.privanix.platform.forge;

import net.privanix.client.model.KoganeModel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jjkp", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class JJKPLayerEvents {
    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(KoganeModel.LAYER_LOCATION, KoganeModel::createBodyLayer);
    }
}
