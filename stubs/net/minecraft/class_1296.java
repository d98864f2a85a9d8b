// Stand-in for Minecraft's PassiveEntity / AgeableMob (intermediary class_1296).
package net.minecraft;

public class class_1296 extends class_1314 {
    public class_1296(class_1299<? extends class_1296> type, class_1937 world) { super(type, world); }

    /**
     * Gives null here; Minecraft declares this abstract.
     */
    public class_1296 method_5613(class_3218 world, class_1296 other) { return null; }
}
