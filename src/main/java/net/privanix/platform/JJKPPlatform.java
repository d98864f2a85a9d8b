/*
 * Delegates entity-attribute registration straight to the Fabric JJKPPlatformImpl; @ExpectPlatform
 * marks it for per-platform implementation.
 */
package net.privanix.platform;

import dev.architectury.injectables.annotations.ExpectPlatform;

import net.privanix.platform.fabric.JJKPPlatformImpl;

public class JJKPPlatform {
    @ExpectPlatform
    public static void registerEntityAttributes() {
        JJKPPlatformImpl.registerEntityAttributes();
    }
}
