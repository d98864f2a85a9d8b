// Stand-in for Minecraft's DefaultedList / NonNullList (intermediary class_2371): a fixed-size list with a default.
package net.minecraft;

import java.util.AbstractList;
import java.util.Arrays;

public class class_2371<E> extends AbstractList<E> {
    private final Object[] items;
    private final E defaultValue;

    private class_2371(int size, E defaultValue) {
        this.items = new Object[size];
        this.defaultValue = defaultValue;
        Arrays.fill(items, defaultValue);
    }

    public static <E> class_2371<E> method_10213(int size, E defaultValue) { return new class_2371<>(size, defaultValue); }

    @SuppressWarnings("unchecked")
    @Override public E get(int index) { return (E) items[index]; }

    @SuppressWarnings("unchecked")
    @Override public E set(int index, E value) {
        E old = (E) items[index];
        // null becomes the default here; Minecraft's list rejects null with an exception.
        items[index] = value == null ? defaultValue : value;
        return old;
    }

    @Override public int size() { return items.length; }

    @Override public void clear() { Arrays.fill(items, defaultValue); }
}
