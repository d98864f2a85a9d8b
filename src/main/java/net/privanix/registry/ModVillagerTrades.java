/*
 * Appends one VowOfCullingTrade(50, 2) to the array stored under key 5 by copying it one slot
 * longer and putting it back; every call appends another copy.
 */
package net.privanix.registry;

import java.util.Arrays;

import net.privanix.trades.VowOfCullingTrade;
import net.minecraft.class_3852;
import net.minecraft.class_3853;

public class ModVillagerTrades {
    public static void register() {
        class_3853.class_1652[] oldTrades = class_3853.field_17067.get(class_3852.field_17060).get(5);
        class_3853.class_1652[] newTrades = Arrays.copyOf(oldTrades, oldTrades.length + 1);
        newTrades[newTrades.length - 1] = new VowOfCullingTrade(50, 2);
        class_3853.field_17067.get(class_3852.field_17060).put(5, newTrades);
    }
}
