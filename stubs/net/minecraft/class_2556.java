// Stand-in for Minecraft's MessageType / ChatType (intermediary class_2556).
package net.minecraft;

public final class class_2556 {
    private class_2556() {}

    /** The chat type's parameters: the sender's name. */
    public record class_7602(class_2561 name) {}
}
