// Stand-in for Minecraft's DiffuseLighting / Lighting (intermediary class_308): lighting state is not kept.
package net.minecraft;

public final class class_308 {
    private class_308() {}

    public static void method_34742() {}

    public static void method_24210() {}
}
