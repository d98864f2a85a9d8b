// Stand-in for Minecraft's EntityModelLoader / EntityModelSet (intermediary class_5599): bakes registered model layers.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class class_5599 {
    private static final Map<class_5601, Supplier<class_5607>> LAYERS = new ConcurrentHashMap<>();
    private final Map<class_5601, class_5607> loaded = new ConcurrentHashMap<>();

    /** Registers a layer's definition (what Fabric's and Forge's layer registration end in). */
    public static void add(class_5601 layer, Supplier<class_5607> definition) { LAYERS.put(layer, definition); }

    /** A freshly baked part tree of the layer. */
    public class_630 method_32072(class_5601 layer) {
        class_5607 data = loaded.get(layer);
        if (data == null) {
            Supplier<class_5607> definition = LAYERS.get(layer);
            if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
            data = definition.get();
            loaded.put(layer, data);
        }
        return data.method_32109();
    }
}
