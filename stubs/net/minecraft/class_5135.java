// Stand-in for Minecraft's DefaultAttributeRegistry (intermediary class_5135): attributes each living entity type starts with.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_5135 {
    private class_5135() {}

    private static final Map<class_1299<?>, class_5132> DEFAULTS = new HashMap<>();

    public static void put(class_1299<?> type, class_5132 container) { DEFAULTS.put(type, container); }

    public static class_5132 method_26873(class_1299<?> type) {
        class_5132 container = DEFAULTS.get(type);
        if (container == null) throw new IllegalStateException("Couldn't find default attributes for " + class_1299.method_5890(type));
        return container;
    }

    public static boolean method_26875(class_1299<?> type) { return DEFAULTS.containsKey(type); }
}
