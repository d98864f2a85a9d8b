// Stand-in for Minecraft's AnimalEntity / Animal (intermediary class_1429).
package net.minecraft;

public class class_1429 extends class_1296 {
    public class_1429(class_1299<? extends class_1429> type, class_1937 world) { super(type, world); }

    public boolean method_6481(class_1799 stack) { return false; }
}
