// Stand-in for Minecraft's ScoreboardObjective / Objective (intermediary class_266).
package net.minecraft;

public record class_266(String method_1113, class_274 criterion, class_2561 displayName) {}
