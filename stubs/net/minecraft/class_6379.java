// Stand-in for Minecraft's Selectable / NarratableEntry (intermediary class_6379); selection is not modelled.
package net.minecraft;

public interface class_6379 {}
