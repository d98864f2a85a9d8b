// Stand-in for Minecraft's SignedMessage / PlayerChatMessage (intermediary class_7471): the text a player sent.
package net.minecraft;

public record class_7471(String method_44862) {}
