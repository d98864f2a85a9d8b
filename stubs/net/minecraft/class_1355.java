// Stand-in for Minecraft's GoalSelector (intermediary class_1355): goals are added, but the stand-in does not run them.
package net.minecraft;

public class class_1355 {
    public void method_6277(int priority, class_1352 goal) {}
}
