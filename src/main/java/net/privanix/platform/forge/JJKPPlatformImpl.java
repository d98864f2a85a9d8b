package net.privanix.platform.forge;

public class JJKPPlatformImpl {

    /**
     * Does nothing on Forge; calling it registers no attributes.
     */
    public static void registerEntityAttributes() {
        // Not needed for Forge; attributes are registered through JJKPAttributeEvents
    }
}
