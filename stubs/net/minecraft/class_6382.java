// Stand-in for Minecraft's NarrationMessageBuilder (intermediary class_6382); narration is not modelled.
package net.minecraft;

public interface class_6382 {}
