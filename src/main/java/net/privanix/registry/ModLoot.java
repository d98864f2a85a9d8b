/*
 * Adds extra pools to loot tables through Architectury's MODIFY_LOOT_TABLE event. init() registers
 * two independent listeners: one adds a cursed-token pool to ids in CULLING_TOKEN_LOOT_TABLES, the
 * other adds a Vow of Culling book pool to ids in CULLING_LOOT_TABLES. Each listener calls
 * CullingConfig.get() when the event fires, so its flag and chance are read then, not at init.
 * Only events fired after init() registers the listeners are affected.
 */
package net.privanix.registry;

import dev.architectury.event.events.common.LootEvent;

import java.util.Optional;

import net.privanix.JJKP;
import net.privanix.loot.CullingLootTables;
import net.minecraft.class_117;
import net.minecraft.class_1772;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_219;
import net.minecraft.class_44;
import net.minecraft.class_47;
import net.minecraft.class_5339;
import net.minecraft.class_55;
import net.minecraft.class_6880;
import net.minecraft.class_77;
import net.minecraft.class_7924;
import net.minecraft.class_85;

public class ModLoot {
    
    /**
     * The enchantment holder is looked up on each roll from the registries the loot context
     * supplies, so nothing about the enchantment is resolved when this entry is built.
     */
    private static class_85.class_86<?> vowOfCullingBook() {
        return class_77.method_411(class_1802.field_8598)
            .method_438(() -> new class_117() {
                @Override
                public class_5339<? extends class_117> method_29321() {
                    return null;
                }

                @Override
                public class_1799 apply(class_1799 stack, class_47 context) {
                    // Replace the stack with a book carrying the enchantment when it is present in the registry
                    Optional<class_6880.class_6883<class_1887>> holderOpt = context.method_299().method_30349()
                            .method_46762(class_7924.field_41265)
                            .method_46746(ModEnchantments.VOW_OF_CULLING);
                    if (holderOpt.isPresent()) {
                        // The enchantment level is fixed at 1, and the new stack replaces the
                        // incoming one entirely.
                        return class_1772.method_7808(new class_1889(holderOpt.get(), 1));
                    }
                    // Without the key in the registry, the base entry's stack comes through
                    // unchanged.
                    return stack;
                }
            });
    }

    public static void init() {
        // Register loot table injector for Cursed Jujutsu Token.
        LootEvent.MODIFY_LOOT_TABLE.register((id, context, builtin) -> {
            // Tables for which the event reports builtin as false are left unchanged.
            if (!builtin) return;
            
            net.privanix.config.CullingConfig config = net.privanix.config.CullingConfig.get();
            if (config.isCursedTokenLootEnabled() && CullingLootTables.CULLING_TOKEN_LOOT_TABLES.contains(id)) {
                float finalChance = (float) config.getCursedTokenChance();
                // A chance of zero or below adds no pool at all, rather than a pool that never
                // drops.
                if (finalChance > 0) {
                    // One pool per matching table, gated by the config value narrowed from double
                    // to float, with the token as its only entry.
                    class_55.class_56 pool = class_55.method_347()
                        .method_352(class_44.method_32448(1.0f))
                        .method_356(class_219.method_932(finalChance))
                        .method_351(class_77.method_411(JJKP.CURSED_TOKEN.get()));
                    context.addPool(pool);
                }
            }
        });

        // Register loot table injector for Vow of Culling Enchanted Book pool.
        LootEvent.MODIFY_LOOT_TABLE.register((id, context, builtin) -> {
            if (!builtin) return;
            
            net.privanix.config.CullingConfig config = net.privanix.config.CullingConfig.get();
            if (config.isVowOfCullingLootEnabled() && CullingLootTables.CULLING_LOOT_TABLES.contains(id)) {
                float finalChance = (float) config.getVowOfCullingChance();
                if (finalChance > 0) {
                    class_55.class_56 pool = class_55.method_347()
                        .method_352(class_44.method_32448(1.0f))
                        .method_356(class_219.method_932(finalChance))
                        .method_351(vowOfCullingBook());
                    context.addPool(pool);
                }
            }
        });
    }
}
