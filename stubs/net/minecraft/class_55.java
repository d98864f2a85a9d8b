// Stand-in for Minecraft's LootPool (intermediary class_55): rolls its entries when its conditions pass.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class class_55 {
    private final class_5658 rolls;
    private final List<class_5341> conditions;
    private final List<class_79> entries;

    private class_55(class_5658 rolls, List<class_5341> conditions, List<class_79> entries) {
        this.rolls = rolls;
        this.conditions = conditions;
        this.entries = entries;
    }

    public static class_56 method_347() { return new class_56(); }

    public void method_341(Consumer<class_1799> out, class_47 context) {
        for (class_5341 condition : conditions) if (!condition.test(context)) return;
        for (int i = rolls.method_366(context); i > 0; i--) {
            if (!entries.isEmpty()) entries.get(context.method_294().method_43048(entries.size())).generate(out, context);
        }
    }

    public static class class_56 {
        private class_5658 rolls = class_44.method_32448(1.0F);
        private final List<class_5341> conditions = new ArrayList<>();
        private final List<class_79> entries = new ArrayList<>();

        public class_56 method_352(class_5658 rolls) { this.rolls = rolls; return this; }

        public class_56 method_356(class_5341.class_210 condition) { conditions.add(condition.build()); return this; }

        public class_56 method_351(class_79.class_80<?> entry) { entries.add(entry.build()); return this; }

        public class_55 build() { return new class_55(rolls, List.copyOf(conditions), List.copyOf(entries)); }
    }
}
