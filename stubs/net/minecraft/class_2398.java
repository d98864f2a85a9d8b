// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): the particles the mod spawns.
package net.minecraft;

public final class class_2398 {
    private class_2398() {}

    public static final class_2394 field_11211 = new class_2394() {};
    public static final class_2394 field_11214 = new class_2394() {};
    public static final class_2394 field_11237 = new class_2394() {};
    public static final class_2394 field_22246 = new class_2394() {};
}
