// Stand-in for Minecraft's NbtList / ListTag (intermediary class_2499).
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    @Override public byte method_10711() { return field_33259; }

    /** The type of the elements held. */
    public byte method_10601() { return items.isEmpty() ? 0 : items.get(0).method_10711(); }

    @Override public class_2520 get(int index) { return items.get(index); }

    @Override public int size() { return items.size(); }

    /**
     * Accepts any element type; Minecraft's list throws when it differs from the type of the
     * elements it holds.
     */
    @Override public void add(int index, class_2520 element) { items.add(index, element); }

    @Override public class_2520 set(int index, class_2520 element) { return items.set(index, element); }

    @Override public class_2520 remove(int index) { return items.remove(index); }

    public class_2487 method_10602(int index) {
        return index >= 0 && index < items.size() && items.get(index) instanceof class_2487 c ? c : new class_2487();
    }

    @Override public void method_10713(DataOutput out) throws IOException {
        out.writeByte(method_10601());
        out.writeInt(items.size());
        for (class_2520 e : items) e.method_10713(out);
    }

    static class_2499 readPayload(DataInput in) throws IOException {
        byte type = in.readByte();
        int size = in.readInt();
        class_2499 list = new class_2499();
        for (int i = 0; i < size; i++) list.items.add(class_2520.read(type, in));
        return list;
    }
}
