// Stand-in for Minecraft's SkinTextures / PlayerSkin (intermediary class_8685): here only the skin texture.
package net.minecraft;

public record class_8685(class_2960 comp_1626) {}
