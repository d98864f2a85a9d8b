// Stand-in for Architectury's DeferredSupplier.
package dev.architectury.registry.registries;

import java.util.function.Supplier;
import net.minecraft.class_2960;

/**
 * Architectury's interface also declares getRegistryId, getOrNull and toOptional; this stub omits
 * them.
 */
public interface DeferredSupplier<T> extends Supplier<T> {
    class_2960 getId();

    boolean isPresent();
}
