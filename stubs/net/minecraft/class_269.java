// Stand-in for Minecraft's Scoreboard (intermediary class_269): objectives and the scores of each holder.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_266> objectives = new LinkedHashMap<>();
    private final Map<String, Map<class_266, int[]>> scores = new HashMap<>();

    public class_266 method_1170(String name) { return objectives.get(name); }

    public class_266 method_1168(String name, class_274 criterion, class_2561 displayName, class_274.class_275 renderType,
            boolean displayAutoUpdate, class_9022 numberFormat) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        // The objective is built from name, criterion and display name alone; the render type,
        // auto-update flag and number format are dropped, unlike Minecraft.
        class_266 objective = new class_266(name, criterion, displayName);
        objectives.put(name, objective);
        return objective;
    }

    public class_9014 method_1180(class_9015 holder, class_266 objective) {
        int[] value = scores.computeIfAbsent(holder.method_5820(), k -> new HashMap<>()).computeIfAbsent(objective, k -> new int[1]);
        return new class_9014() {
            @Override public int method_55409() { return value[0]; }
            @Override public void method_55410(int score) { value[0] = score; }
        };
    }

    public class_9013 method_55430(class_9015 holder, class_266 objective) {
        Map<class_266, int[]> held = scores.get(holder.method_5820());
        int[] value = held == null ? null : held.get(objective);
        return value == null ? null : () -> value[0];
    }

    public void method_1155(class_9015 holder, class_266 objective) {
        Map<class_266, int[]> held = scores.get(holder.method_5820());
        if (held != null) held.remove(objective);
    }
}
