// Stand-in for Minecraft's ClientPlayNetworkHandler / ClientPacketListener (intermediary class_634): the tab list.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    private final Map<UUID, class_640> players = new LinkedHashMap<>();

    public class_640 method_2871(UUID uuid) { return players.get(uuid); }

    /** Lists a player, as the server's player-info packet would. */
    public class_640 add(GameProfile profile) {
        class_640 entry = new class_640(profile);
        players.put(profile.getId(), entry);
        return entry;
    }
}
