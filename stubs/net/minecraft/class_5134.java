// Stand-in for Minecraft's EntityAttributes / Attributes (intermediary class_5134).
package net.minecraft;

public final class class_5134 {
    private class_5134() {}

    private static class_6880<class_1320> of(String id, double defaultValue) {
        return new class_6880.class_6883<>(class_5321.method_29179(class_5321.method_29180(class_2960.method_60654("attribute")), class_2960.method_60654(id)),
                new class_1320("attribute.name." + id, defaultValue));
    }

    public static final class_6880<class_1320> field_23716 = of("generic.max_health", 20.0);
    public static final class_6880<class_1320> field_23717 = of("generic.follow_range", 32.0);
    public static final class_6880<class_1320> field_23719 = of("generic.movement_speed", 0.7);
    public static final class_6880<class_1320> field_23720 = of("generic.flying_speed", 0.4);
    public static final class_6880<class_1320> field_23721 = of("generic.attack_damage", 2.0);
}
