// Stand-in for Minecraft's ComponentType / DataComponentType (intermediary class_9331): the key of a stack's data component.
package net.minecraft;

public interface class_9331<T> {}
