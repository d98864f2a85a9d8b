// Stand-in for Minecraft's PortalManager (intermediary class_9787): a pending portal trip, which the host never starts.
package net.minecraft;

public class class_9787 {}
