// Stand-in for Minecraft's LootFunctionType (intermediary class_5339).
package net.minecraft;

public final class class_5339<T extends class_117> {}
