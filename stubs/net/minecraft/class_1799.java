// Stand-in for Minecraft's ItemStack (intermediary class_1799), with its enchantments and data components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);

    private final class_1792 item;
    private int count;
    /**
     * Enchantments sit in their own maps rather than in the data components as in Minecraft, so
     * method_57824 does not see them.
     */
    private final Map<class_6880<class_1887>, Integer> enchantments = new LinkedHashMap<>();
    private final Map<class_6880<class_1887>, Integer> storedEnchantments = new LinkedHashMap<>();
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }

    public boolean method_7960() { return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0; }

    public int method_7947() { return method_7960() ? 0 : count; }

    public void method_7939(int count) { if (this != field_8037) this.count = count; }

    public void method_7934(int amount) { method_7939(count - amount); }

    public void method_7933(int amount) { method_7939(count + amount); }

    public int method_7914() { return method_7909().method_7882(); }

    public boolean method_31574(class_1792 other) { return method_7909() == other; }

    public class_2561 method_7964() { return method_7909().method_7848(); }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.enchantments.putAll(enchantments);
        copy.storedEnchantments.putAll(storedEnchantments);
        copy.components.putAll(components);
        return copy;
    }

    public void method_7978(class_6880<class_1887> enchantment, int level) { enchantments.put(enchantment, level); }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) { return (T) components.put(type, value); }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) { return (T) components.get(type); }

    public Map<class_6880<class_1887>, Integer> enchantments() { return enchantments; }

    public Map<class_6880<class_1887>, Integer> storedEnchantments() { return storedEnchantments; }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && a.enchantments.equals(b.enchantments) && a.storedEnchantments.equals(b.storedEnchantments)
                && a.components.equals(b.components);
    }

    @Override public String toString() { return method_7947() + " " + method_7909(); }

    @Override public int hashCode() { return Objects.hash(item, count); }
}
