// Stand-in for Minecraft's PositionedSoundInstance / SimpleSoundInstance (intermediary class_1109).
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_2960 id;
    private final float volume;
    private final float pitch;

    public class_1109(class_2960 id, float volume, float pitch) {
        this.id = id;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** A non-positional interface sound at a quarter volume, as the game's master() makes. */
    public static class_1109 method_4758(class_3414 sound, float pitch) { return new class_1109(sound.id(), 0.25F, pitch); }

    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) { return method_4758(sound.comp_349(), pitch); }

    @Override public class_2960 method_4775() { return id; }

    /**
     * Raw volume here; Minecraft scales it by the sound's own volume.
     */
    @Override public float method_4781() { return volume; }

    @Override public float method_4782() { return pitch; }

    @Override public String toString() { return "Sound[" + id + ", pitch " + pitch + "]"; }
}
