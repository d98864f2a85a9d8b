// Stand-in for Minecraft's LootTables / BuiltInLootTables (intermediary class_39): the chest tables the mod names.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public final class class_39 {
    private class_39() {}

    /**
     * Holds only the chest tables declared below, so the set that method_270 returns is far
     * smaller than the game's full list of built-in tables, which also covers entities, blocks and
     * other chests.
     */
    private static final Set<class_5321<class_52>> ALL = new LinkedHashSet<>();

    private static class_5321<class_52> of(String path) {
        class_5321<class_52> key = class_5321.method_29179(class_7924.field_50079, class_2960.method_60654("chests/" + path));
        ALL.add(key);
        return key;
    }

    public static final class_5321<class_52> field_356 = of("simple_dungeon");
    public static final class_5321<class_52> field_472 = of("abandoned_mineshaft");
    public static final class_5321<class_52> field_885 = of("desert_pyramid");
    public static final class_5321<class_52> field_803 = of("jungle_temple");
    public static final class_5321<class_52> field_842 = of("stronghold_corridor");
    public static final class_5321<class_52> field_800 = of("stronghold_library");
    public static final class_5321<class_52> field_38438 = of("ancient_city");
    public static final class_5321<class_52> field_24046 = of("bastion_treasure");
    public static final class_5321<class_52> field_16748 = of("village/village_plains_house");
    public static final class_5321<class_52> field_16749 = of("village/village_taiga_house");
    public static final class_5321<class_52> field_16750 = of("village/village_tannery");
    public static final class_5321<class_52> field_16751 = of("village/village_cartographer");
    public static final class_5321<class_52> field_16752 = of("village/village_desert_house");
    public static final class_5321<class_52> field_16753 = of("village/village_savanna_house");
    public static final class_5321<class_52> field_16754 = of("village/village_snowy_house");
    public static final class_5321<class_52> field_17009 = of("village/village_armorer");
    public static final class_5321<class_52> field_17010 = of("village/village_mason");
    public static final class_5321<class_52> field_17011 = of("village/village_shepherd");
    public static final class_5321<class_52> field_17012 = of("village/village_butcher");
    public static final class_5321<class_52> field_17107 = of("village/village_toolsmith");
    public static final class_5321<class_52> field_17108 = of("village/village_fletcher");
    public static final class_5321<class_52> field_17109 = of("village/village_temple");
    public static final class_5321<class_52> field_18007 = of("village/village_fisher");
    public static final class_5321<class_52> field_434 = of("village/village_weaponsmith");

    /** Every vanilla table listed here. */
    public static Set<class_5321<class_52>> method_270() { return java.util.Collections.unmodifiableSet(ALL); }
}
