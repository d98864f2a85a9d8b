// Stand-in for Minecraft's EntityView / EntityGetter (intermediary class_1924).
package net.minecraft;

import java.util.List;
import java.util.UUID;

public interface class_1924 {
    <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box);

    List<? extends class_1657> method_18456();

    default class_1657 method_18470(UUID uuid) {
        for (class_1657 player : method_18456()) if (player.method_5667().equals(uuid)) return player;
        return null;
    }
}
