// Stand-in for Minecraft's NbtCompound / CompoundTag (intermediary class_2487).
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    @Override public byte method_10711() { return field_33260; }

    public class_2520 method_10566(String key, class_2520 value) { return entries.put(key, value); }

    public void method_10569(String key, int value) { entries.put(key, new Value(field_33253, value)); }

    public void method_10544(String key, long value) { entries.put(key, new Value(field_33254, value)); }

    public void method_10582(String key, String value) { entries.put(key, new Value(field_33258, value)); }

    public void method_10556(String key, boolean value) { entries.put(key, new Value(field_33251, (byte) (value ? 1 : 0))); }

    public void method_25927(String key, UUID id) {
        long hi = id.getMostSignificantBits();
        long lo = id.getLeastSignificantBits();
        entries.put(key, new Value(field_33261, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }

    public boolean method_10545(String key) { return entries.containsKey(key); }

    /**
     * The type must match exactly here; in Minecraft type 99 matches any numeric tag.
     */
    public boolean method_10573(String key, int type) {
        class_2520 e = entries.get(key);
        return e != null && e.method_10711() == type;
    }

    public boolean method_25928(String key) {
        class_2520 e = entries.get(key);
        return e instanceof Value v && v.type() == field_33261 && ((int[]) v.value()).length == 4;
    }

    private Object value(String key, byte type) {
        class_2520 e = entries.get(key);
        return e instanceof Value v && v.type() == type ? v.value() : null;
    }

    /**
     * Only an int tag is read here, so a byte, short or long under the key gives 0; Minecraft
     * reads any numeric tag.
     */
    public int method_10550(String key) {
        Object v = value(key, field_33253);
        return v == null ? 0 : (Integer) v;
    }

    public long method_10537(String key) {
        Object v = value(key, field_33254);
        return v == null ? 0L : (Long) v;
    }

    public String method_10558(String key) {
        Object v = value(key, field_33258);
        return v == null ? "" : (String) v;
    }

    public boolean method_10577(String key) {
        Object v = value(key, field_33251);
        return v != null && (Byte) v != 0;
    }

    public UUID method_25926(String key) {
        int[] i = (int[]) value(key, field_33261);
        return new UUID((long) i[0] << 32 | (i[1] & 0xFFFFFFFFL), (long) i[2] << 32 | (i[3] & 0xFFFFFFFFL));
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2499 method_10554(String key, int elementType) {
        return entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.method_10601() == elementType) ? l : new class_2499();
    }

    @Override public void method_10713(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().method_10711());
            out.writeUTF(e.getKey());
            e.getValue().method_10713(out);
        }
        out.writeByte(0);
    }

    static class_2487 readPayload(DataInput in) throws IOException {
        class_2487 tag = new class_2487();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.entries.put(key, class_2520.read(type, in));
        }
        return tag;
    }

    @Override public String toString() { return entries.toString(); }
}
