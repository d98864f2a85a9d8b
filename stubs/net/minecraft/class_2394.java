// Stand-in for Minecraft's ParticleEffect / ParticleOptions (intermediary class_2394).
package net.minecraft;

public interface class_2394 {}
