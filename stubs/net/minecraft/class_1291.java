// Stand-in for Minecraft's StatusEffect / MobEffect (intermediary class_1291).
package net.minecraft;

public record class_1291(String translationKey) {}
