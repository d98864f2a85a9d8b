// Stand-in for Minecraft's Tooltip (intermediary class_7919); tooltips are not shown.
package net.minecraft;

public class class_7919 {}
