// Stand-in for Minecraft's RegistryWrapper / HolderLookup (intermediary class_7225).
package net.minecraft;

import java.util.Optional;

public interface class_7225<T> {
    /** A registry's entries looked up by key. */
    interface class_7226<T> {
        Optional<class_6880.class_6883<T>> method_46746(class_5321<T> key);
    }

    /** Registries looked up by their key. */
    interface class_7874 {
        <T> class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> registryKey);
    }
}
