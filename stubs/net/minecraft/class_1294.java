// Stand-in for Minecraft's StatusEffects / MobEffects (intermediary class_1294).
package net.minecraft;

public final class class_1294 {
    private class_1294() {}

    private static class_6880<class_1291> of(String id) {
        return new class_6880.class_6883<>(class_5321.method_29179(class_5321.method_29180(class_2960.method_60654("mob_effect")), class_2960.method_60654(id)),
                new class_1291("effect.minecraft." + id));
    }

    public static final class_6880<class_1291> field_5904 = of("speed");
    public static final class_6880<class_1291> field_5907 = of("resistance");
    public static final class_6880<class_1291> field_5912 = of("glowing");
}
