// Stand-in for Minecraft's PlayerInventory / Inventory (intermediary class_1661): 36 main slots, 4 armour, 1 off hand.
package net.minecraft;

public class class_1661 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    public int field_7545;
    public final class_1657 field_7546;

    public class_1661(class_1657 player) { this.field_7546 = player; }

    public int method_5439() { return 41; }

    /**
     * Slots past 40 read the off hand in this stub, where Minecraft gives an empty stack.
     */
    public class_1799 method_5438(int slot) {
        if (slot < 36) return field_7547.get(slot);
        return slot < 40 ? field_7548.get(slot - 36) : field_7544.get(0);
    }

    public void method_5447(int slot, class_1799 stack) {
        if (slot < 36) field_7547.set(slot, stack);
        else if (slot < 40) field_7548.set(slot - 36, stack);
        else field_7544.set(0, stack);
    }

    public void method_5448() {
        field_7547.clear();
        field_7548.clear();
        field_7544.clear();
    }

    public class_1799 method_7391() { return field_7547.get(field_7545); }

    /** Merges into matching stacks, then empty main slots; the stack keeps what did not fit. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        // Only main slots are searched here, in index order; Minecraft tries the selected slot and
        // the off hand first.
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < 36 && !stack.method_7960(); i++) {
                class_1799 slot = field_7547.get(i);
                if (pass == 0 && !slot.method_7960() && class_1799.method_31577(slot, stack)) {
                    int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                    slot.method_7933(moved);
                    stack.method_7934(moved);
                } else if (pass == 1 && slot.method_7960()) {
                    int moved = Math.min(stack.method_7947(), stack.method_7914());
                    class_1799 placed = stack.method_7972();
                    placed.method_7939(moved);
                    field_7547.set(i, placed);
                    stack.method_7934(moved);
                }
            }
        }
        return stack.method_7947() < before;
    }
}
