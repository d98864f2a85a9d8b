// Stand-in for Minecraft's PacketByteBuf / FriendlyByteBuf (intermediary class_2540), on a real Netty heap buffer.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 extends UnpooledHeapByteBuf {
    /**
     * Minecraft's class wraps a ByteBuf handed to its constructor; this stub is itself a growable
     * heap buffer that starts at 256 bytes.
     */
    public class_2540() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    static long readVarLong(ByteBuf buf) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new IllegalStateException("VarLong too big");
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    static void writeVarLong(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    static String readString(ByteBuf buf, int maxLength) {
        int bytes = readVarInt(buf);
        // Bad string lengths raise IllegalStateException here, where Minecraft throws Netty's
        // DecoderException, so a catch for DecoderException misses them.
        if (bytes > maxLength * 3 || bytes < 0) throw new IllegalStateException("The received encoded string buffer length is invalid: " + bytes);
        String s = buf.readCharSequence(bytes, StandardCharsets.UTF_8).toString();
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    static void writeString(ByteBuf buf, String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }

    public int method_10816() { return readVarInt(this); }

    public class_2540 method_10804(int value) { writeVarInt(this, value); return this; }

    public long method_10792() { return readVarLong(this); }

    public class_2540 method_10791(long value) { writeVarLong(this, value); return this; }

    public String method_10800(int maxLength) { return readString(this, maxLength); }

    public class_2540 method_10788(String s, int maxLength) { writeString(this, s, maxLength); return this; }

    public UUID method_10790() { return new UUID(readLong(), readLong()); }

    public class_2540 method_10797(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
        return this;
    }

    public class_2960 method_10810() { return class_2960.method_60654(method_10800(32767)); }

    public class_2540 method_10812(class_2960 id) { return method_10788(id.toString(), 32767); }

    public class_2540 method_52964(boolean value) { writeBoolean(value); return this; }
}
