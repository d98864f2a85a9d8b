// Stand-in for Minecraft's ServerWorld / ServerLevel (intermediary class_3218).
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, Path dataDirectory) {
        super(key, false);
        this.server = server;
        this.persistentStateManager = new class_26(dataDirectory, server.method_30611());
    }

    @Override public MinecraftServer method_8503() { return server; }

    @Override public class_5455 method_30349() { return server.method_30611(); }

    public class_26 method_17983() { return persistentStateManager; }

    public class_1297 method_14190(UUID uuid) {
        for (class_1297 e : entities) if (e.method_5667().equals(uuid)) return e;
        return null;
    }

    @Override
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_3222 p) players.add(p);
        return players;
    }

    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Nothing is sent and the count argument comes back; Minecraft returns how many players
        // the particle packet reached.
        return count;
    }

    /** One tick: the clock, then every entity that is still in the world. */
    public void method_18765(BooleanSupplier shouldKeepTicking) {
        tickTime();
        for (class_1297 e : List.copyOf(entities)) {
            if (!e.method_31481()) e.method_5773();
        }
    }
}
