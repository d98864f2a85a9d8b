/*
 * Defines a main-hand weapon enchantment with three levels whose enchanting cost window moves up
 * 15 per level; it is treasure-only and tradeable, but not discoverable and not a curse.
 */
package net.privanix.enchantments;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class VowOfCullingEnchantment extends Enchantment {
    public VowOfCullingEnchantment(Rarity rarity, EnchantmentCategory enchantmentCategory, EquipmentSlot[] equipmentSlots) {
        super(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[] { EquipmentSlot.MAINHAND });
    }

    @Override
    public int m_6586_() { // getMaxLevel
        return 3;
    }

    @Override
    public int m_6183_(int level) { // getMinCost
        // Level 1 gives 10, level 2 gives 25 and level 3 gives 40.
        return 10 + (level - 1) * 15;
    }

    @Override
    public int m_6175_(int level) { // getMaxCost
        // The window is always 20 wide, so level 3 spans 40 to 60.
        return this.m_6183_(level) + 20;
    }

    @Override
    public boolean m_6591_() { // isTreasureOnly
        return true;
    }

    @Override
    public boolean m_6594_() { // isTradeable
        return true;
    }

    @Override
    public boolean m_6592_() { // isDiscoverable
        return false;
    }

    @Override
    public boolean m_6589_() { // isCurse
        return false;
    }
}
