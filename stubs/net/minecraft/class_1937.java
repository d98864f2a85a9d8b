// Stand-in for Minecraft's World / Level (intermediary class_1937): its entities, time and random.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1924 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("overworld"));

    public final boolean field_9236;
    public final class_5819 field_9229 = class_5819.method_43047();
    private final class_5321<class_1937> key;
    protected final List<class_1297> entities = new ArrayList<>();
    private final class_8109 damageSources = new class_8109();
    private long time;
    private long timeOfDay;

    protected class_1937(class_5321<class_1937> key, boolean isClient) {
        this.key = key;
        this.field_9236 = isClient;
    }

    public boolean method_8608() { return field_9236; }

    public abstract MinecraftServer method_8503();

    public abstract class_5455 method_30349();

    public class_5321<class_1937> method_27983() { return key; }

    public class_8109 method_48963() { return damageSources; }

    public long method_8510() { return time; }

    public void method_29199(long timeOfDay) { this.timeOfDay = timeOfDay; }

    /** Night is from dusk (13000) to dawn (23000) of each day. */
    public boolean method_23886() {
        // Minecraft derives night from sky darkness, which weather also changes; here it is a
        // fixed time range.
        long t = Math.floorMod(timeOfDay, 24000L);
        return t >= 13000L && t < 23000L;
    }

    /** Advances the clock one tick. */
    protected void tickTime() {
        // Time of day always advances here; in Minecraft the daylight-cycle game rule can stop it.
        time++;
        timeOfDay++;
    }

    public void setTime(long time) { this.time = time; }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {}

    public boolean method_8649(class_1297 entity) {
        entity.setWorld(this);
        return entities.add(entity);
    }

    public void removeEntity(class_1297 entity) { entities.remove(entity); }

    public List<class_1297> entities() { return List.copyOf(entities); }

    @Override
    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && !e.method_7325() && e.method_5829().method_994(box)) found.add(type.cast(e));
        }
        return found;
    }
}
