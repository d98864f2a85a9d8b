/*
 * Passes each server chat message's player and plain text to KoganeChatHandler, once init()
 * registers an instance on the Forge event bus, since onChat is non-static.
 */
package net.privanix.forge.event;

import net.privanix.event.KoganeChatHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ForgeKoganeChat {

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new ForgeKoganeChat());
    }

    @SubscribeEvent
    public void onChat(ServerChatEvent evt) {
        KoganeChatHandler.handle(evt.getPlayer(), evt.getMessage().getString());
    }
}
