/*
 * On the Fabric client, registers the Kogane model layer and ties the Kogane entity type to its
 * renderer.
 */
package net.privanix.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.privanix.JJKP;
import net.privanix.client.model.KoganeModel;
import net.privanix.client.render.KoganeEntityRenderer;

/** Client-side Fabric initializer. Registers entity model layers and renderers. */
public class JJKPFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // The layer is built lazily from the model's body-layer factory under its layer location.
        EntityModelLayerRegistry.registerModelLayer(KoganeModel.LAYER_LOCATION, KoganeModel::createBodyLayer);
        // Each new Kogane entity gets a fresh renderer built from the renderer context.
        EntityRendererRegistry.register(JJKP.KOGANE_ENTITY.get(), KoganeEntityRenderer::new);
    }
}
