// Stand-in for Minecraft's LeafEntry / LootPoolSingletonContainer (intermediary class_85).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_85 {
    public abstract static class class_86<T extends class_86<T>> extends class_79.class_80<T> {
        protected final List<class_117> functions = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public T method_438(class_117.class_118 function) {
            functions.add(function.build());
            return (T) this;
        }
    }
}
