// Stand-in for Minecraft's SimpleRegistry / MappedRegistry (intermediary class_2370).
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2370<T> implements class_2378<T>, class_7225.class_7226<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    @Override public class_5321<? extends class_2378<T>> method_30517() { return key; }

    @Override public T add(class_2960 id, T value) {
        // Only the id is checked: Minecraft also rejects a value already registered under another
        // id, and any add to a frozen registry.
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.method_29177());
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    @Override public class_2960 method_10221(T value) { return ids.get(value); }

    @Override public T method_10223(class_2960 id) { return id == null ? null : byId.get(id); }

    @Override public Set<class_2960> method_10235() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override public boolean method_10250(class_2960 id) { return byId.containsKey(id); }

    @Override public int method_10204() { return byId.size(); }

    @Override public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> entryKey) {
        T value = byId.get(entryKey.method_29177());
        return value == null ? Optional.empty() : Optional.of(new class_6880.class_6883<>(entryKey, value));
    }

    @Override public Optional<class_6880.class_6883<T>> method_46746(class_5321<T> entryKey) { return method_40264(entryKey); }

    @Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
}
