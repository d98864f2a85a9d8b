// Stand-in for Minecraft's SoundManager (intermediary class_1144): nothing is heard; plays are counted.
package net.minecraft;

public class class_1144 {
    private int played;
    private class_1113 last;

    public void method_4873(class_1113 sound) {
        played++;
        last = sound;
    }

    public int played() { return played; }

    public class_1113 last() { return last; }
}
