// Stand-in for Minecraft's NumberFormat (intermediary class_9022).
package net.minecraft;

public interface class_9022 {}
