// Stand-in for Minecraft's FlightMoveControl / FlyingMoveControl (intermediary class_1331): a plain holder.
package net.minecraft;

public class class_1331 extends class_1335 {
    public class_1331(class_1308 mob, int maxPitchChange, boolean noGravity) { super(mob); }
}
