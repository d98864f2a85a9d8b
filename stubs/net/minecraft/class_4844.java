// Stand-in for Minecraft's Uuids / UUIDUtil (intermediary class_4844).
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.util.UUID;

public final class class_4844 {
    private class_4844() {}

    public static final class_9139<ByteBuf, UUID> field_48453 = new class_9139<>() {
        @Override public UUID decode(ByteBuf buf) { return new UUID(buf.readLong(), buf.readLong()); }
        @Override public void encode(ByteBuf buf, UUID value) {
            buf.writeLong(value.getMostSignificantBits());
            buf.writeLong(value.getLeastSignificantBits());
        }
    };
}
