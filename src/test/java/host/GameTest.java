package host;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.UnaryOperator;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.privanix.JJKP;
import net.privanix.config.CullingConfig;
import net.privanix.data.CullingGameData;
import net.privanix.rule.CullingCombatTracker;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A Fabric integrated host for the test class (its own JVM), and a new world with the local player for each test. */
public abstract class GameTest {
    @TempDir protected static Path gameDir;
    protected static Host host;
    /**
     * Counts worlds across the class so each test gets a name never used before.
     */
    private static int worlds;
    private String world;
    protected MinecraftServer server;
    protected class_3222 player;

    @BeforeAll
    static void launch() {
        host = Host.launch(Host.Mode.FABRIC, gameDir, System.out);
    }

    @BeforeEach
    void startWorld() {
        // Copies a fresh default config into the shared instance. Without this, settings changed
        // by one test would carry into the next.
        CullingConfig.get().fromJson(new CullingConfig().toJson());
        // The tracker's state is static and outlives the world, so it is cleared here as well.
        CullingCombatTracker.clearAllCombatState();
        // Pre-increment: the first test gets "world1", the second "world2", and so on.
        world = "world" + ++worlds;
        server = host.startServer(world);
        player = host.localPlayer();
    }

    /** Stops the server and starts it again on the same world. */
    protected void restart() {
        // The same world name reloads the saved world. The player must be fetched again because
        // the old entity belonged to the stopped server.
        host.stopServer();
        server = host.startServer(world);
        player = host.localPlayer();
    }

    @AfterEach
    void stopWorld() {
        host.stopServer();
    }

    protected CullingGameData data() { return CullingGameData.get(server); }

    protected CullingConfig config() { return CullingConfig.get(); }

    /** A connected player made a participant, with some points. */
    protected class_3222 participant(String name, int points) {
        // The local player is reused rather than connected a second time. Any other name joins as
        // a new player.
        class_3222 p = name.equals(Host.LOCAL_PLAYER) ? player : host.join(name);
        data().join(server, p.method_5667());
        data().addPoints(server, p.method_5667(), points);
        return p;
    }

    protected void enact(String ruleId) { data().adminAddRule(server, ruleId); }

    protected class_1799 kogane(int count) { return new class_1799(JJKP.KOGANE.get(), count); }

    protected class_1799 stack(String id, int count) { return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(id)), count); }

    /** Puts a stack in the main hand and uses it; a tick lets the answer reach the client. */
    protected void use(class_3222 p, class_1799 stack) {
        p.method_6122(class_1268.field_5808, stack);
        host.useItem(p, class_1268.field_5808);
        host.tick(1);
    }

    /** Clicks a widget by its label, or a point of the screen, then ticks so that what it sent is handled. */
    protected void click(String label) {
        host.click(label);
        host.tick(1);
    }

    protected void clickAt(double x, double y) {
        host.clickAt(x, y);
        host.tick(1);
    }

    protected <T extends class_1309> T spawn(String id, class_3222 near) {
        // Spawns one block along +X from the given player, at the same height.
        return host.spawn(id, near.method_23317() + 1, near.method_23318(), near.method_23321());
    }

    /**
     * 1000 damage is meant to kill in one hit.
     */
    protected void kill(class_3222 killer, class_1309 victim) { host.attack(killer, victim, 1000f); }

    protected class_437 screen() { return host.screen(); }

    /** Renders frames until the Kogane hub's opening animation has finished. */
    protected void waitForAnimation() { host.frames(1500); }

    protected static List<String> messages(class_3222 p) { return Host.messages(p); }

    protected static boolean received(class_3222 p, String text) { return messages(p).stream().anyMatch(m -> m.contains(text)); }

    protected static class_1299<?> type(String id) { return Host.entityType(id); }

    /** Moves a time kept in one of a class's private static maps (e.g. an expiry) to the past. */
    protected static void backdate(Class<?> owner, String field, UUID key, long millis) {
        // Only works for Long values. For example, an expiry 180 000 ms ahead, moved back 181 000
        // ms, is already past.
        change(owner, field, key, (Long v) -> v - millis);
    }

    /** Replaces the value kept under a key in one of a class's private static maps. */
    @SuppressWarnings("unchecked")
    protected static <V> void change(Class<?> owner, String field, UUID key, UnaryOperator<V> change) {
        try {
            Field f = owner.getDeclaredField(field);
            // The maps are private, so access must be forced. get(null) also requires the field to
            // be static.
            f.setAccessible(true);
            Map<UUID, V> map = (Map<UUID, V>) f.get(null);
            // A missing key is left alone and no entry is added. An operator that returns null
            // removes the entry.
            map.computeIfPresent(key, (k, v) -> change.apply(v));
        } catch (ReflectiveOperationException e) {
            // A misspelt field name fails loudly instead of silently changing nothing.
            throw new IllegalStateException(e);
        }
    }
}
