// Stand-in for Minecraft's ItemEntry / LootItem (intermediary class_77).
package net.minecraft;

/**
 * Always yields one stack; Minecraft's item entry also has weight, quality and conditions.
 */
public final class class_77 {
    private class_77() {}

    public static class_85.class_86<?> method_411(class_1935 item) {
        return new Builder(item.method_8389());
    }

    private static final class Builder extends class_85.class_86<Builder> {
        private final class_1792 item;

        Builder(class_1792 item) { this.item = item; }

        @Override public class_79 build() {
            return (out, context) -> {
                class_1799 stack = new class_1799(item);
                for (class_117 function : functions) stack = function.apply(stack, context);
                out.accept(stack);
            };
        }
    }
}
