// Stand-in for Minecraft's TameableEntity / TamableAnimal (intermediary class_1321).
package net.minecraft;

import java.util.UUID;

public class class_1321 extends class_1429 implements class_6025 {
    private UUID ownerUuid;

    protected class_1321(class_1299<? extends class_1321> type, class_1937 world) { super(type, world); }

    @Override public UUID method_6139() { return ownerUuid; }

    public void method_6174(UUID owner) { this.ownerUuid = owner; }

    /** Taming is not modelled beyond the owner. */
    public void method_6173(boolean tamed, boolean updateAttributes) {}

    public boolean method_60716() { return false; }

    @Override public class_1924 method_48926() { return method_37908(); }
}
