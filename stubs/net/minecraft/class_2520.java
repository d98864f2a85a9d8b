// Stand-in for Minecraft's NbtElement / Tag (intermediary class_2520).
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    byte field_33251 = 1;   // byte (booleans)
    byte field_33253 = 3;   // int
    byte field_33254 = 4;   // long
    byte field_33258 = 8;   // string
    byte field_33259 = 9;   // list
    byte field_33260 = 10;  // compound
    byte field_33261 = 11;  // int array (UUIDs)

    /** The tag type id. */
    byte method_10711();

    void method_10713(DataOutput out) throws IOException;

    /** Reads a payload of the given type; the stand-in's own reader for saved data. */
    static class_2520 read(byte type, DataInput in) throws IOException {
        return switch (type) {
            case field_33260 -> class_2487.readPayload(in);
            case field_33259 -> class_2499.readPayload(in);
            default -> Value.readPayload(type, in);
        };
    }

    /** Byte, int, long, string and int-array tags. */
    record Value(byte type, Object value) implements class_2520 {
        @Override public byte method_10711() { return type; }

        @Override public void method_10713(DataOutput out) throws IOException {
            switch (type) {
                case field_33251 -> out.writeByte((Byte) value);
                case field_33253 -> out.writeInt((Integer) value);
                case field_33254 -> out.writeLong((Long) value);
                case field_33258 -> out.writeUTF((String) value);
                case field_33261 -> {
                    int[] ints = (int[]) value;
                    out.writeInt(ints.length);
                    for (int i : ints) out.writeInt(i);
                }
                default -> throw new IOException("Unknown tag type " + type);
            }
        }

        static Value readPayload(byte type, DataInput in) throws IOException {
            return switch (type) {
                case field_33251 -> new Value(type, in.readByte());
                case field_33253 -> new Value(type, in.readInt());
                case field_33254 -> new Value(type, in.readLong());
                case field_33258 -> new Value(type, in.readUTF());
                case field_33261 -> {
                    int[] ints = new int[in.readInt()];
                    for (int i = 0; i < ints.length; i++) ints[i] = in.readInt();
                    yield new Value(type, ints);
                }
                // Short, float, double, byte-array and long-array tags (types 2, 5, 6, 7 and 12)
                // reach this throw in the stub, while Minecraft reads each of them.
                default -> throw new IOException("Unknown tag type " + type);
            };
        }
    }
}
