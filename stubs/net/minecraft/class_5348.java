// Stand-in for Minecraft's StringVisitable / FormattedText (intermediary class_5348).
package net.minecraft;

public interface class_5348 {
    String getString();
}
