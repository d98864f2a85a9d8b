// Stand-in for Minecraft's Entity (intermediary class_1297): position, motion, box, tags and removal.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 implements class_2165, class_9015 {
    private final class_1299<?> type;
    private class_1937 world;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = class_243.field_1353;
    private boolean removed, sneaking;
    private final Set<String> commandTags = new HashSet<>();
    protected final class_5819 random = class_5819.method_43047();
    public int field_6012;
    public boolean field_6037;
    public class_9787 field_51994;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() { return type; }

    public UUID method_5667() { return uuid; }

    public void method_5826(UUID uuid) { this.uuid = uuid; }

    public class_1937 method_37908() { return world; }

    public void setWorld(class_1937 world) { this.world = world; }

    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public class_243 method_19538() { return new class_243(x, y, z); }

    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void method_5859(double x, double y, double z) { method_5814(x, y, z); }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    public void method_36456(float yaw) { this.yaw = yaw; }

    public class_243 method_5720() {
        double p = Math.toRadians(pitch);
        double yw = Math.toRadians(-yaw);
        return new class_243(Math.sin(yw) * Math.cos(p), -Math.sin(p), Math.cos(yw) * Math.cos(p));
    }

    public class_243 method_33571() { return new class_243(x, y + type.method_17686() * 0.85, z); }

    public class_238 method_5829() {
        double w = type.method_17685() / 2.0;
        return new class_238(x - w, y, z - w, x + w, y + type.method_17686(), z + w);
    }

    public class_243 method_18798() { return velocity; }

    public void method_18799(class_243 velocity) { this.velocity = velocity; }

    public float method_5739(class_1297 other) { return (float) method_19538().method_1022(other.method_19538()); }

    public boolean method_5643(class_1282 source, float amount) { return false; }

    /**
     * This is always false here, so removed or invulnerable entities are not protected; the game's
     * version returns true for a removed entity.
     */
    public boolean method_5679(class_1282 source) { return false; }

    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) { return false; }

    public class_8109 method_48923() { return world.method_48963(); }

    public void method_5768() { method_31472(); }

    public void method_31472() {
        if (removed) return;
        removed = true;
        if (world != null) world.removeEntity(this);
    }

    public boolean method_31481() { return removed; }

    /**
     * Each tick adds the whole velocity to the position, with no collision, drag or gravity. The
     * game's base entity tick does not move the entity by its velocity.
     */
    public void method_5773() {
        field_6012++;
        if (velocity.method_1027() > 0) method_5814(x + velocity.field_1352, y + velocity.field_1351, z + velocity.field_1350);
    }

    public Set<String> method_5752() { return commandTags; }

    public boolean method_5780(String tag) { return commandTags.size() < 1024 && commandTags.add(tag); }

    /** Gravity is not simulated: entities keep their height unless they move. */
    public void method_5875(boolean noGravity) {}

    public boolean method_5715() { return sneaking; }

    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }

    public boolean method_7325() { return false; }

    public int method_5691() { return 0; }

    public boolean method_5687(int level) { return method_5691() >= level; }

    public class_3419 method_5634() { return class_3419.field_15248; }

    public class_5819 method_59922() { return random; }

    public void method_5652(class_2487 tag) {}

    public void method_5749(class_2487 tag) {}

    /**
     * The stub has no custom names, so this is always the type's translated name. The game returns
     * a custom name first when one is set.
     */
    public class_2561 method_5477() { return type.method_5897(); }

    public class_2561 method_5476() { return method_5477(); }

    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    @Override public void method_43496(class_2561 message) {}

    @Override public String method_5820() { return uuid.toString(); }

    @Override public String toString() { return getClass().getSimpleName() + "[" + method_5477().getString() + " " + method_19538() + "]"; }
}
