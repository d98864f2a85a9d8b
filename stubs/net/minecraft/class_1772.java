// Stand-in for Minecraft's EnchantedBookItem (intermediary class_1772).
package net.minecraft;

public final class class_1772 {
    private class_1772() {}

    public static class_1799 method_7808(class_1889 entry) {
        class_1799 book = new class_1799(class_1802.field_8598);
        book.storedEnchantments().put(entry.field_9093, entry.field_9094);
        return book;
    }
}
