// Stand-in for Minecraft's DynamicRegistryManager / RegistryAccess (intermediary class_5455):
// the world's data-driven registries, falling back to the built-in ones.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5455 implements class_7225.class_7874 {
    private final Map<class_5321<?>, class_2370<?>> registries = new HashMap<>();

    public <T> class_2370<T> put(class_2370<T> registry) {
        registries.put(registry.method_30517(), registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        class_2378<?> registry = registries.get(key);
        if (registry == null) registry = class_7923.field_41167.method_10223(key.method_29177());
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (class_2378<E>) registry;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> key) {
        return (class_7225.class_7226<T>) method_30530(key);
    }
}
