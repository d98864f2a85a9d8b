/*
 * Holds two fixed, immutable sets of vanilla loot table keys used for culling-game loot.
 */
package net.privanix.loot;

import java.util.Set;

import net.minecraft.class_39;
import net.minecraft.class_52;
import net.minecraft.class_5321;

public class CullingLootTables {

    /**
     * Eleven keys, nine of which also appear in the token set below; Set.of throws at class load
     * if any key is repeated.
     */
    public static final Set<class_5321<class_52>> CULLING_LOOT_TABLES = Set.of(
            class_39.field_16748,
            class_39.field_16752,
            class_39.field_16753,
            class_39.field_16754,
            class_39.field_16749,
            class_39.field_356,
            class_39.field_472,
            class_39.field_885,
            class_39.field_803,
            class_39.field_842,
            class_39.field_38438
    );

    /**
     * Twenty-one keys. This set contains all but two of the keys in the set above, so a key can
     * match both sets, and each set must be edited on its own.
     */
    public static final Set<class_5321<class_52>> CULLING_TOKEN_LOOT_TABLES = Set.of(
            class_39.field_472,
            class_39.field_356,
            class_39.field_885,
            class_39.field_803,
            class_39.field_800,
            class_39.field_17009,
            class_39.field_17012,
            class_39.field_16751,
            class_39.field_16752,
            class_39.field_18007,
            class_39.field_17108,
            class_39.field_17010,
            class_39.field_16748,
            class_39.field_16753,
            class_39.field_17011,
            class_39.field_16754,
            class_39.field_16749,
            class_39.field_16750,
            class_39.field_17109,
            class_39.field_17107,
            class_39.field_434
    );
}
