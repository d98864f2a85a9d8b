// Stand-in for Minecraft's LootTable (intermediary class_52): its pools, which generate items.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_52 {
    public final List<class_55> field_943 = new ArrayList<>();

    public List<class_1799> generate(class_47 context) {
        List<class_1799> items = new ArrayList<>();
        for (class_55 pool : field_943) pool.method_341(items::add, context);
        return items;
    }
}
