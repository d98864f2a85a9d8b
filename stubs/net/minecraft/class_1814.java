// Stand-in for Minecraft's Rarity (intermediary class_1814).
package net.minecraft;

/**
 * Two constants only; Minecraft's Rarity has four.
 */
public enum class_1814 { field_8906, field_8904 }
