// Stand-in for Minecraft's StatusEffectInstance / MobEffectInstance (intermediary class_1293).
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration;
    private final int amplifier;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_6880<class_1291> method_5579() { return type; }

    public int method_5578() { return amplifier; }

    /** Counts down one tick; false once the effect has run out. */
    public boolean method_5585() { return --duration > 0; }
}
