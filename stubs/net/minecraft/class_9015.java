// Stand-in for Minecraft's ScoreHolder (intermediary class_9015).
package net.minecraft;

public interface class_9015 {
    String method_5820();
}
