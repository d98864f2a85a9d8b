// Stand-in for Minecraft's EntityType (intermediary class_1299), with the vanilla types the host spawns.
package net.minecraft;

public class class_1299<T extends class_1297> {
    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final float width, height;

    private class_1299(class_4049<T> factory, class_1311 spawnGroup, float width, float height) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.width = width;
        this.height = height;
    }

    public static final class_1299<class_3222> PLAYER = vanilla("player", null, class_1311.field_17715, 0.6f, 1.8f);
    public static final class_1299<class_1542> ITEM = vanilla("item", class_1542::new, class_1311.field_17715, 0.25f, 0.25f);
    static {
        // Zombie and skeleton share the one class class_1588 here, unlike the game, where each of
        // these types has its own entity class.
        vanilla("zombie", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
        vanilla("skeleton", class_1588::new, class_1311.field_6302, 0.6f, 1.99f);
        vanilla("cow", class_1429::new, class_1311.field_6294, 0.9f, 1.4f);
        vanilla("villager", class_1314::new, class_1311.field_17715, 0.6f, 1.95f);
    }

    private static <T extends class_1297> class_1299<T> vanilla(String id, class_4049<T> factory, class_1311 group, float w, float h) {
        class_1299<T> type = new class_1299<>(factory, group, w, h);
        // Every type except item gets the same attribute set here, the player included. In the
        // game, each living type has its own default attributes.
        if (!id.equals("item")) class_5135.put(type, class_1308.method_26828().method_26868(class_5134.field_23721, 1.0).m_22265_());
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60654(id), type);
    }

    /** Loads the class, so that the entity type registry is filled. */
    static void bootstrap() {}

    public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }

    public static class_2960 method_5890(class_1299<?> type) { return class_7923.field_41177.method_10221(type); }

    public class_1311 method_5891() { return spawnGroup; }

    public float method_17685() { return width; }

    public float method_17686() { return height; }

    public String method_5882() {
        class_2960 id = method_5890(this);
        return "entity." + id.method_12836() + "." + id.method_12832();
    }

    public class_2561 method_5897() { return class_2561.method_43471(method_5882()); }

    @Override public String toString() { return String.valueOf(method_5890(this)); }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 spawnGroup;
        private float width = 0.6f, height = 1.8f;

        private class_1300(class_4049<T> factory, class_1311 spawnGroup) {
            this.factory = factory;
            this.spawnGroup = spawnGroup;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>(factory, spawnGroup);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * This and method_27299 return the builder unchanged, so their settings never reach the
         * built type, while the game's builder records them.
         */
        public class_1300<T> method_19947() { return this; }

        public class_1300<T> method_27299(int range) { return this; }

        public class_1299<T> method_5905(String id) { return new class_1299<>(factory, spawnGroup, width, height); }
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
