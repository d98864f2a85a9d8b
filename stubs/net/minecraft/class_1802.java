// Stand-in for Minecraft's Items (intermediary class_1802): the vanilla items the mod and its shop name.
package net.minecraft;

public final class class_1802 {
    private class_1802() {}

    private static class_1792 register(String id, int maxCount) {
        // Each item gets only a stack size, so golden apples stay common and netherite scrap
        // burns, unlike in Minecraft.
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60654(id), new class_1792(new class_1792.class_1793().method_7889(maxCount)));
    }

    public static final class_1792 field_8162 = register("air", 64);
    public static final class_1792 field_8687 = register("emerald", 64);
    public static final class_1792 field_8598 = register("enchanted_book", 1);
    public static final class_1792 field_8634 = register("ender_pearl", 16);
    public static final class_1792 field_8463 = register("golden_apple", 64);
    public static final class_1792 field_8574 = register("potion", 1);

    static {
        for (String id : new String[] {"bread", "arrow", "iron_ingot", "cooked_beef", "golden_carrot", "diamond", "experience_bottle",
                "netherite_scrap", "enchanted_golden_apple", "book", "name_tag", "stone", "diamond_sword"}) {
            register(id, id.equals("diamond_sword") ? 1 : 64);
        }
        for (String id : new String[] {"shield", "totem_of_undying", "netherite_upgrade_smithing_template"}) {
            register(id, id.startsWith("netherite") ? 64 : 1);
        }
    }

    /** Loads the class, so that the item registry is filled. */
    static void bootstrap() {}
}
