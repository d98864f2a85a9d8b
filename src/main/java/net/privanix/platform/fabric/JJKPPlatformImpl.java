/*
 * Registers the attribute set from KoganeEntity.createAttributes as the defaults for the entity
 * type held in JJKP.KOGANE_ENTITY, through Fabric's default attribute registry.
 */
package net.privanix.platform.fabric;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.privanix.JJKP;
import net.privanix.entity.KoganeEntity;

public class JJKPPlatformImpl {
    public static void registerEntityAttributes() {
        FabricDefaultAttributeRegistry.register(JJKP.KOGANE_ENTITY.get(), KoganeEntity.createAttributes());
    }
}
