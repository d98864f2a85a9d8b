// Stand-in for Minecraft's PathNodeType / PathType (intermediary class_7): the two fire node types the mod names.
package net.minecraft;

public enum class_7 { field_7, field_18 }
