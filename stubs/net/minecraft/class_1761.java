// Stand-in for Minecraft's ItemGroup / CreativeModeTab (intermediary class_1761).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
    private final class_2561 displayName;

    /**
     * The icon supplier is dropped in this stub; Minecraft keeps it to draw the tab.
     */
    public class_1761(class_2561 displayName, Supplier<class_1799> icon) {
        this.displayName = displayName;
    }

    public class_2561 method_7737() { return displayName; }

    /** The items that name this tab through arch$tab. */
    public Collection<class_1799> method_47313() {
        List<class_1799> stacks = new ArrayList<>();
        for (class_1792 item : class_7923.field_41178) {
            if (item.tab() != null && item.tab().get() == this) stacks.add(new class_1799(item));
        }
        return stacks;
    }
}
