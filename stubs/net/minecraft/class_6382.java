// Stand-in for Minecraft's NarrationMessageBuilder (intermediary class_6382); narration parts are not modelled.
package net.minecraft;

public interface class_6382 {
    class_6382 method_37031();
}
