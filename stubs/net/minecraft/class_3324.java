// Stand-in for Minecraft's PlayerManager / PlayerList (intermediary class_3324): connected players, with the
// join, quit and clone events Architectury fires there.
package net.minecraft;

import dev.architectury.event.events.common.PlayerEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) { this.server = server; }

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    public class_3222 method_14566(String name) {
        for (class_3222 p : players) if (p.method_7334().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void method_14570(class_3222 player) {
        server.method_3793().method_14508(player.method_7334());
        players.add(player);
        player.method_37908().method_8649(player);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
    }

    public void method_14611(class_3222 player) {
        PlayerEvent.PLAYER_QUIT.invoker().quit(player);
        player.method_37908().removeEntity(player);
        players.remove(player);
    }

    /** Replaces a player by a new one at the world spawn, as the respawn screen does. */
    public class_3222 method_14556(class_3222 player, boolean alive) {
        class_3222 fresh = new class_3222(server, server.method_30002(), player.method_7334());
        player.method_37908().removeEntity(player);
        players.set(players.indexOf(player), fresh);
        server.method_30002().method_8649(fresh);
        PlayerEvent.PLAYER_CLONE.invoker().clone(player, fresh, alive);
        return fresh;
    }
}
