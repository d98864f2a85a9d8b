/*
 * Forwards every server chat message to the shared Kogane chat handler, along with its sender.
 */
package net.privanix.fabric.event;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.privanix.event.KoganeChatHandler;

public class FabricKoganeChat {

    public static void init() {
        // The third callback argument is not passed on.
        ServerMessageEvents.CHAT_MESSAGE.register((message, sender, params) ->
                KoganeChatHandler.handle(sender, message.method_44862()));
    }
}
