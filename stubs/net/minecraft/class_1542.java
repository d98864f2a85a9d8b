// Stand-in for Minecraft's ItemEntity (intermediary class_1542): a dropped stack.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) { this(type, world, class_1799.field_8037); }

    /**
     * Sets only the position in this stub; Minecraft also gives the new item a small random
     * velocity.
     */
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.ITEM, world, stack);
        method_5814(x, y, z);
    }

    private class_1542(class_1299<? extends class_1542> type, class_1937 world, class_1799 stack) {
        super(type, world);
        this.stack = stack;
    }

    public class_1799 method_6983() { return stack; }

    @Override public class_2561 method_5477() { return stack.method_7964(); }
}
