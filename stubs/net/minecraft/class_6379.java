// Stand-in for Minecraft's Selectable / NarratableEntry (intermediary class_6379); selection types are not modelled.
package net.minecraft;

public interface class_6379 {
    default boolean method_37303() { return true; }
}
