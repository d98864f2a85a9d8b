// Stand-in for Minecraft's Text / Component (intermediary class_2561).
package net.minecraft;

import com.mojang.brigadier.Message;
import java.util.List;

public interface class_2561 extends Message, class_5348 {
    static class_5250 method_43470(String text) { return new class_5250(text, null, new Object[0]); }

    static class_5250 method_43471(String key) { return new class_5250(null, key, new Object[0]); }

    static class_5250 method_43469(String key, Object... args) { return new class_5250(null, key, args); }

    class_2583 method_10866();

    List<class_2561> method_10855();

    /** This part's own text, without its siblings (translations resolved). */
    String ownText();

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(ownText());
        for (class_2561 sibling : method_10855()) sb.append(sibling.getString());
        return sb.toString();
    }

    default class_5481 method_30937() {
        return visitor -> {
            if (!class_5223.method_27479(ownText(), method_10866(), visitor)) return false;
            // Siblings keep only their own style; Minecraft merges in the parent's.
            for (class_2561 sibling : method_10855()) {
                if (!sibling.method_30937().accept(visitor)) return false;
            }
            return true;
        };
    }
}
