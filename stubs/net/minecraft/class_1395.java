// Stand-in for Minecraft's FlyGoal / WaterAvoidingRandomFlyingGoal (intermediary class_1395): a plain holder.
package net.minecraft;

public class class_1395 extends class_1352 {
    public class_1395(class_1314 mob, double speed) {}
}
