// Stand-in for Minecraft's Keyframe (intermediary class_7186): a target vector at a time, and how to reach it.
package net.minecraft;

import org.joml.Vector3f;

public record class_7186(float timestamp, Vector3f target, class_7179.class_7180 interpolation) {}
