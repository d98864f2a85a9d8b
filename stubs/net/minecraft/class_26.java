// Stand-in for Minecraft's PersistentStateManager / DimensionDataStorage (intermediary class_26): saved data
// cached by id and kept as data/<id>.dat files (binary NBT) in the world folder.
package net.minecraft;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_26 {
    private final Path directory;
    private final class_7225.class_7874 registries;
    private final Map<String, class_18> loaded = new LinkedHashMap<>();

    public class_26(Path directory, class_7225.class_7874 registries) {
        this.directory = directory;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            Path file = directory.resolve(id + ".dat");
            if (Files.exists(file)) {
                state = type.deserializer().apply(class_2507.read(file).method_10562("data"), registries);
            } else {
                state = type.constructor().get();
            }
            loaded.put(id, state);
        }
        return (T) state;
    }

    public void method_125() {
        for (Map.Entry<String, class_18> e : loaded.entrySet()) {
            if (!e.getValue().method_79()) continue;
            class_2487 root = new class_2487();
            // The root holds only the "data" compound here; Minecraft also saves a DataVersion
            // entry beside it.
            root.method_10566("data", e.getValue().method_75(new class_2487(), registries));
            class_2507.write(root, directory.resolve(e.getKey() + ".dat"));
            e.getValue().method_78(false);
        }
    }
}
