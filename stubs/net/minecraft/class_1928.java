// Stand-in for Minecraft's GameRules (intermediary class_1928): registered keys, and each server's values
// with their change callbacks.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.server.MinecraftServer;

public class class_1928 {
    private static final Map<class_4313<?>, class_4314<?>> RULE_TYPES = new LinkedHashMap<>();
    private final Map<class_4313<?>, class_4315<?>> rules = new LinkedHashMap<>();

    public class_1928() {
        RULE_TYPES.forEach((key, type) -> rules.put(key, type.create()));
    }

    public static <T extends class_4315<T>> class_4313<T> method_8359(String name, class_5198 category, class_4314<T> type) {
        class_4313<T> key = new class_4313<>(name, category);
        if (RULE_TYPES.putIfAbsent(key, type) != null) throw new IllegalStateException("Duplicate game rule registration for " + name);
        return key;
    }

    public static Map<class_4313<?>, class_4314<?>> ruleTypes() { return RULE_TYPES; }

    /** The values as the level data keeps them: each rule's value as a string, under its name. */
    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        rules.forEach((key, rule) -> nbt.method_10582(key.method_20771(), rule.serialize()));
        return nbt;
    }

    /** Takes the saved values back, as a world's rules are when it loads (no change callbacks run). */
    public void fromNbt(class_2487 nbt) {
        rules.forEach((key, rule) -> {
            if (nbt.method_10545(key.method_20771())) rule.deserialize(nbt.method_10558(key.method_20771()));
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) { return (T) rules.get(key); }

    public enum class_5198 { field_24094 }

    public record class_4313<T extends class_4315<T>>(String method_20771, class_5198 category) {}

    /** How a rule is made: its default, and the callback run when it changes. */
    public record class_4314<T extends class_4315<T>>(java.util.function.Function<class_4314<T>, T> factory, BiConsumer<MinecraftServer, T> changeCallback) {
        T create() { return factory.apply(this); }
    }

    public abstract static class class_4315<T extends class_4315<T>> {
        protected final class_4314<T> type;

        protected class_4315(class_4314<T> type) { this.type = type; }

        abstract String serialize();

        abstract void deserialize(String value);

        @SuppressWarnings("unchecked")
        protected void method_20778(MinecraftServer server) {
            if (server != null) type.changeCallback().accept(server, (T) this);
        }
    }

    public static class class_4312 extends class_4315<class_4312> {
        private int value;

        private class_4312(class_4314<class_4312> type, int value) {
            super(type);
            this.value = value;
        }

        public static class_4314<class_4312> method_20766(int defaultValue, BiConsumer<MinecraftServer, class_4312> changeCallback) {
            return new class_4314<>(type -> new class_4312(type, defaultValue), changeCallback);
        }

        public int method_20763() { return value; }

        @Override String serialize() { return Integer.toString(value); }

        /**
         * A value that is not a number throws here; Minecraft logs it and takes 0.
         */
        @Override void deserialize(String value) { this.value = Integer.parseInt(value); }

        public void method_35236(int value, MinecraftServer server) {
            this.value = value;
            method_20778(server);
        }
    }
}
