// Stand-in for Minecraft's Item (intermediary class_1792).
package net.minecraft;

import dev.architectury.registry.registries.DeferredSupplier;

public class class_1792 implements class_1935 {
    private final class_1793 settings;

    public class_1792(class_1793 settings) {
        this.settings = settings;
    }

    @Override public class_1792 method_8389() { return this; }

    public int method_7882() { return settings.maxCount; }

    public class_1814 rarity() { return settings.rarity; }

    /** The creative tab given with Architectury's arch$tab, if any. */
    public DeferredSupplier<class_1761> tab() { return settings.tab; }

    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    public class_2561 method_7848() { return class_2561.method_43471(method_7876()); }

    /**
     * Always passes in this stub; Minecraft's Item starts eating instead when the stack is food.
     */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    /** Item settings, with Architectury's injected arch$tab. */
    public static class class_1793 {
        int maxCount = 64;
        boolean fireproof;
        class_1814 rarity = class_1814.field_8906;
        DeferredSupplier<class_1761> tab;

        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }

        /**
         * The flag is stored but never read in this stub; in Minecraft it keeps the item from
         * burning when dropped.
         */
        public class_1793 method_24359() { this.fireproof = true; return this; }

        public class_1793 method_7894(class_1814 rarity) { this.rarity = rarity; return this; }

        public class_1793 arch$tab(DeferredSupplier<class_1761> tab) { this.tab = tab; return this; }
    }
}
