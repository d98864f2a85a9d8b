// Stand-in for Minecraft's Goal (intermediary class_1352): a plain holder, goals are not run.
package net.minecraft;

public abstract class class_1352 {}
