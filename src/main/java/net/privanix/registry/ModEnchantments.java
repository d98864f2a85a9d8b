/*
 * Defines the registry key for the vow_of_culling_enchantment id; register() is empty, so loading
 * the class only creates that key.
 */
package net.privanix.registry;

import net.privanix.JJKP;
import net.minecraft.class_1887;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class ModEnchantments {
    public static final class_5321<class_1887> VOW_OF_CULLING = class_5321.method_29179(class_7924.field_41265, JJKP.id("vow_of_culling_enchantment"));

    public static void register() {
    }
}
