// Stand-in for Minecraft's Potion (intermediary class_1842): a named potion type.
package net.minecraft;

/**
 * Holds no effects, unlike Minecraft's Potion.
 */
public record class_1842(String name) {}
