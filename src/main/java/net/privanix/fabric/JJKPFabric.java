/*
 * Fabric entry point that runs the shared mod setup and then hooks up the Fabric chat listener.
 */
package net.privanix.fabric;

import net.fabricmc.api.ModInitializer;
import net.privanix.JJKP;
import net.privanix.fabric.event.FabricKoganeChat;

/** Fabric mod entry point. */
public class JJKPFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        JJKP.init();
        FabricKoganeChat.init();
    }
}
