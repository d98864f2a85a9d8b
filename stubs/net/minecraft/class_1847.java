// Stand-in for Minecraft's Potions (intermediary class_1847): the vanilla potions the mod names.
package net.minecraft;

public final class class_1847 {
    private class_1847() {}

    private static final class_5321<class_2378<class_1842>> POTIONS = class_5321.method_29180(class_2960.method_60654("potion"));

    /**
     * Only healing exists here; Minecraft's Potions holds many more.
     */
    public static final class_6880<class_1842> field_8963 =
            new class_6880.class_6883<>(class_5321.method_29179(POTIONS, class_2960.method_60654("healing")), new class_1842("healing"));
}
