// Stand-in for Architectury's RegistrySupplier.
package dev.architectury.registry.registries;

public interface RegistrySupplier<T> extends DeferredSupplier<T> {
}
