/*
 * Builds a trade offer selling a level 1 Vow of Culling enchanted book for emeralds, resolving the
 * enchantment through the registries of the entity's world each time method_7246 is called.
 */
package net.privanix.trades;

import java.util.Optional;

import net.privanix.registry.ModEnchantments;
import net.minecraft.class_1297;
import net.minecraft.class_1772;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_1914;
import net.minecraft.class_3853;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9306;

public class VowOfCullingTrade implements class_3853.class_1652 {

    private final int emeraldCost;
    private final int maxUses;

    /**
     * @param emeraldCost emeralds required per single Vow of Culling book
     * @param maxUses     maximum number of uses of this trade
     */
    public VowOfCullingTrade(int emeraldCost, int maxUses) {
        this.emeraldCost = emeraldCost;
        this.maxUses = maxUses;
    }

    public class_1914 method_7246(class_1297 entity, class_5819 random) {
        // The lookup is empty when the enchantment key is absent from that registry, which selects
        // the fallback below.
        Optional<class_6880.class_6883<class_1887>> holder = entity.method_37908().method_30349()
                .method_46762(class_7924.field_41265)
                .method_46746(ModEnchantments.VOW_OF_CULLING);

        class_1799 book;
        if (holder.isPresent()) {
            book = class_1772.method_7808(new class_1889(holder.get(), 1));
        } else {
            book = new class_1799(class_1802.field_8598);  // fallback when the enchantment isn't registered
        }

        // Cost and uses are both floored at 1, so a configured cost of 0 still charges one emerald
        // and a maxUses of -5 gives one use; 30 and 0.05F are passed unchanged.
        return new class_1914(
                new class_9306(class_1802.field_8687, Math.max(1, emeraldCost)),
                book,
                Math.max(1, maxUses),
                30,
                0.05F
        );
    }
}
