// Stand-in for Minecraft's SoundEvents (intermediary class_3417): the sounds the mod plays.
package net.minecraft;

public final class class_3417 {
    private class_3417() {}

    /**
     * Each sound is only constructed, never added to the sound event registry as Minecraft's
     * SoundEvents does.
     */
    private static class_3414 of(String id) { return new class_3414(class_2960.method_60654(id)); }

    public static final class_3414 field_14627 = of("entity.experience_orb.pickup");
    public static final class_3414 field_14709 = of("entity.item.pickup");
    public static final class_3414 field_15008 = of("block.note_block.hat");
    public static final class_3414 field_15136 = of("entity.lightning_bolt.thunder");
    public static final class_3414 field_15195 = of("ui.toast.challenge_complete");
    public static final class_3414 field_15197 = of("entity.item.break");
    public static final class_3414 field_17265 = of("block.bell.use");
    public static final class_3414 field_19344 = of("entity.wither.spawn");
    public static final class_3414 field_26980 = of("block.amethyst_block.chime");
    public static final class_6880.class_6883<class_3414> field_15015 = new class_6880.class_6883<>(
            class_5321.method_29179(class_5321.method_29180(class_2960.method_60654("sound_event")), class_2960.method_60654("ui.button.click")),
            of("ui.button.click"));
}
