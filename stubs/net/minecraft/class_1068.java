// Stand-in for Minecraft's DefaultSkinHelper / DefaultPlayerSkin (intermediary class_1068).
package net.minecraft;

import java.util.UUID;

public final class class_1068 {
    private static final String[] NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};
    private static final class_8685[] SKINS = new class_8685[NAMES.length * 2];

    static {
        for (int i = 0; i < NAMES.length; i++) {
            SKINS[i] = skin("slim", NAMES[i]);
            SKINS[NAMES.length + i] = skin("wide", NAMES[i]);
        }
    }

    private class_1068() {}

    private static class_8685 skin(String model, String name) {
        return new class_8685(class_2960.method_60654("textures/entity/player/" + model + "/" + name + ".png"));
    }

    /** One of the default skins, picked by the player's id. */
    public static class_8685 method_4648(UUID uuid) { return SKINS[Math.floorMod(uuid.hashCode(), SKINS.length)]; }
}
