// Stand-in for Minecraft's EntityNavigation / PathNavigation (intermediary class_1408): a plain holder; stop() halts the mob.
package net.minecraft;

public class class_1408 {
    protected final class_1308 mob;
    private boolean canSwim;

    public class_1408(class_1308 mob, class_1937 world) { this.mob = mob; }

    public void method_6354(boolean canSwim) { this.canSwim = canSwim; }

    public void method_6340() {}
}
