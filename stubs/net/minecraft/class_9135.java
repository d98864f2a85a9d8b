// Stand-in for Minecraft's PacketCodecs / ByteBufCodecs (intermediary class_9135).
package net.minecraft;

import io.netty.buffer.ByteBuf;

/**
 * Holds only four of Minecraft's packet codecs: a boolean, a var-int, a var-long and a
 * length-capped string.
 */
public final class class_9135 {
    private class_9135() {}

    public static final class_9139<ByteBuf, Boolean> field_48547 = new class_9139<>() {
        @Override public Boolean decode(ByteBuf buf) { return buf.readBoolean(); }
        @Override public void encode(ByteBuf buf, Boolean value) { buf.writeBoolean(value); }
    };

    public static final class_9139<ByteBuf, Integer> field_48550 = new class_9139<>() {
        @Override public Integer decode(ByteBuf buf) { return class_2540.readVarInt(buf); }
        @Override public void encode(ByteBuf buf, Integer value) { class_2540.writeVarInt(buf, value); }
    };

    public static final class_9139<ByteBuf, Long> field_48551 = new class_9139<>() {
        @Override public Long decode(ByteBuf buf) { return class_2540.readVarLong(buf); }
        @Override public void encode(ByteBuf buf, Long value) { class_2540.writeVarLong(buf, value); }
    };

    public static class_9139<ByteBuf, String> method_56364(int maxLength) {
        return new class_9139<>() {
            @Override public String decode(ByteBuf buf) { return class_2540.readString(buf, maxLength); }
            @Override public void encode(ByteBuf buf, String value) { class_2540.writeString(buf, value, maxLength); }
        };
    }
}
