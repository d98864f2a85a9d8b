// Stand-in for Minecraft's SoundManager (intermediary class_1144): nothing is heard.
package net.minecraft;

public class class_1144 {
    /**
     * Plays nothing here, unlike Minecraft's sound manager.
     */
    public void method_4873(class_1113 sound) {}
}
