// Stand-in for Minecraft's RegistryEntry / Holder (intermediary class_6880).
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    T comp_349();

    Optional<class_5321<T>> method_40230();

    default boolean method_40225(class_5321<T> key) { return method_40230().map(key::equals).orElse(false); }

    /** A registered entry: its key and value. */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        public class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override public T comp_349() { return value; }

        @Override public Optional<class_5321<T>> method_40230() { return Optional.of(key); }

        @Override public boolean equals(Object o) { return o instanceof class_6883<?> r && key.equals(r.key); }

        @Override public int hashCode() { return key.hashCode(); }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
