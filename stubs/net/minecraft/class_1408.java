// Stand-in for Minecraft's EntityNavigation / PathNavigation (intermediary class_1408): no paths are made here.
package net.minecraft;

public class class_1408 {
    public class_1408(class_1308 mob, class_1937 world) {}

    public void method_6354(boolean canSwim) {}

    public void method_6340() {}
}
