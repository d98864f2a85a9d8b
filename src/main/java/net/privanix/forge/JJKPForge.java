/*
 * Serves as the Forge entry point for mod id jjkp: the constructor hands the mod event bus to
 * Architectury, runs common and chat setup, then adds listeners for client setup and renderer
 * registration on that bus.
 */
package net.privanix.forge;

import dev.architectury.platform.forge.EventBuses;
import dev.architectury.utils.Env;
import dev.architectury.utils.EnvExecutor;

import net.privanix.JJKP;
import net.privanix.client.JJKPClient;
import net.privanix.client.render.KoganeEntityRenderer;
import net.privanix.forge.event.ForgeKoganeChat;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("jjkp") // Forge auto-load
public class JJKPForge {
    public JJKPForge() {
        // Done first so anything JJKP.init() registers through Architectury can find this mod's
        // bus.
        EventBuses.registerModEventBus("jjkp", FMLJavaModLoadingContext.get().getModEventBus());
        JJKP.init();
        ForgeKoganeChat.init();
        // Client init waits for Forge's client setup event instead of running during construction.
        FMLJavaModLoadingContext.get().getModEventBus().addListener((FMLClientSetupEvent event) -> {
            JJKPClient.init();
        });
        // Renderers are client classes: a dedicated server never registers the listener
        EnvExecutor.runInEnv(Env.CLIENT, () -> () -> FMLJavaModLoadingContext.get().getModEventBus().addListener((EntityRenderersEvent.RegisterRenderers event) -> {
            event.registerEntityRenderer(JJKP.KOGANE_ENTITY.get(), KoganeEntityRenderer::new);
        }));
    }
}
