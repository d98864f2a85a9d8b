// Stand-in for Minecraft's DamageTypes (intermediary class_8111).
package net.minecraft;

/**
 * Holds only two of Minecraft's damage type keys.
 */
public final class class_8111 {
    private class_8111() {}

    private static class_5321<class_8110> of(String id) { return class_5321.method_29179(class_7924.field_42534, class_2960.method_60654(id)); }

    public static final class_5321<class_8110> field_44869 = of("generic_kill");
    public static final class_5321<class_8110> field_42320 = of("player_attack");
}
