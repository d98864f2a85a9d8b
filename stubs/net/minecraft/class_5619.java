// Stand-in for Minecraft's EntityRenderers (intermediary class_5619): renderer factories by entity type.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_5619 {
    private class_5619() {}

    private static final Map<class_1299<?>, class_5617<?>> FACTORIES = new ConcurrentHashMap<>();

    public static <T extends class_1297> void method_32173(class_1299<? extends T> type, class_5617<T> factory) { FACTORIES.put(type, factory); }

    /** Host helper: a new renderer for the type, built with the given model loader, or null if none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends class_1297> class_897<T> createRenderer(class_1299<T> type, class_5599 modelLoader) {
        class_5617<T> factory = (class_5617<T>) FACTORIES.get(type);
        return factory == null ? null : factory.create(new class_5617.class_5618(modelLoader));
    }
}
