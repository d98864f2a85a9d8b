// Stand-in for Minecraft's LootPoolEntry (intermediary class_79): an entry that may yield a stack.
package net.minecraft;

import java.util.function.Consumer;

public interface class_79 {
    void generate(Consumer<class_1799> out, class_47 context);

    abstract class class_80<T extends class_80<T>> {
        public abstract class_79 build();
    }
}
