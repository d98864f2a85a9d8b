// Stand-in for Minecraft's Registries / BuiltInRegistries (intermediary class_7923), holding the vanilla
// entries the mod names under their vanilla ids.
package net.minecraft;

public final class class_7923 {
    private class_7923() {}

    public static final class_2370<class_2378<?>> field_41167 = new class_2370<>(class_5321.method_29180(class_2960.method_60654("root")));
    public static final class_7922<class_1792> field_41178 = add(new class_7922<>(class_7924.field_41197, "air"));
    public static final class_7922<class_1299<?>> field_41177 = add(new class_7922<>(class_7924.field_41266, "pig"));
    public static final class_2370<class_1761> field_44687 = add(new class_2370<>(class_7924.field_44688));

    private static <R extends class_2378<?>> R add(R registry) {
        field_41167.add(registry.method_30517().method_29177(), registry);
        return registry;
    }

    static {
        class_1802.bootstrap();
        class_1299.bootstrap();
    }
}
