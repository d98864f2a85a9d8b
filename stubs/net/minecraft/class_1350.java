// Stand-in for Minecraft's FollowOwnerGoal (intermediary class_1350): a plain holder.
package net.minecraft;

public class class_1350 extends class_1352 {
    public class_1350(class_1321 tameable, double speed, float minDistance, float maxDistance) {}
}
