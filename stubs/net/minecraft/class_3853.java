// Stand-in for Minecraft's TradeOffers / VillagerTrades (intermediary class_3853): the librarian's trades by level.
package net.minecraft;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.HashMap;
import java.util.Map;

public final class class_3853 {
    private class_3853() {}

    /**
     * Only the librarian is filled, with one fixed trade per level, whereas the game's map holds
     * every profession with several trades per level, enchanted books among them.
     */
    public static final Map<class_3852, Int2ObjectMap<class_1652[]>> field_17067 = new HashMap<>();

    static {
        Int2ObjectMap<class_1652[]> librarian = new Int2ObjectOpenHashMap<>();
        librarian.put(1, new class_1652[] {sell(class_1802.field_8687, 9, "book", 1)});
        librarian.put(2, new class_1652[] {sell(class_1802.field_8687, 1, "book", 4)});
        librarian.put(3, new class_1652[] {sell(class_1802.field_8687, 1, "book", 1)});
        librarian.put(4, new class_1652[] {sell(class_1802.field_8687, 5, "book", 1)});
        librarian.put(5, new class_1652[] {sell(class_1802.field_8687, 20, "name_tag", 1)});
        field_17067.put(class_3852.field_17060, librarian);
    }

    private static class_1652 sell(class_1792 currency, int price, String item, int count) {
        return (entity, random) -> new class_1914(new class_9306(currency, price),
                new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(item)), count), 12, 5, 0.05F);
    }

    @FunctionalInterface
    public interface class_1652 {
        class_1914 method_7246(class_1297 entity, class_5819 random);
    }
}
