// The stand-in host: it does Minecraft's and the mod loader's part and no more. It loads the mod as Fabric
// (integrated or dedicated) or Forge does, runs a server with the local player, and is the API through which
// the console, the tests and anyone trying the mod act as players.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7471;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class Host {
    public enum Mode { FABRIC, DEDICATED, FORGE }

    public static final String LOCAL_PLAYER = "Player";
    private static Host instance;

    public final Mode mode;
    public final Path gameDir;
    private final PrintStream out;
    private final class_310 client;
    private MinecraftServer server;
    private UUID localPlayer;
    private double mouseX, mouseY;

    private Host(Mode mode, Path gameDir, PrintStream out) {
        this.mode = mode;
        this.gameDir = gameDir;
        this.out = out;
        this.client = mode == Mode.DEDICATED ? null : new class_310(427, 240);
    }

    /** Loads the mod once for this JVM, the way the chosen loader does. */
    public static synchronized Host launch(Mode mode, Path gameDir, PrintStream out) {
        if (instance != null) {
            if (instance.mode != mode) throw new IllegalStateException("The mod is already loaded as " + instance.mode);
            return instance;
        }
        Platform.setup(mode == Mode.DEDICATED ? EnvType.SERVER : EnvType.CLIENT, gameDir);
        instance = new Host(mode, gameDir, out);
        if (mode == Mode.FORGE) ForgeLoader.load(instance.client != null);
        else instance.loadFabric();
        return instance;
    }

    private void loadFabric() {
        String text = Resources.find("fabric.mod.json", "fabric.mod.json").values().iterator().next();
        JsonObject entrypoints = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("entrypoints");
        for (Object entry : instances(entrypoints.getAsJsonArray("main"))) ((ModInitializer) entry).onInitialize();
        if (client != null) {
            for (Object entry : instances(entrypoints.getAsJsonArray("client"))) ((ClientModInitializer) entry).onInitializeClient();
        }
    }

    static List<Object> instances(JsonArray classNames) {
        List<Object> list = new ArrayList<>();
        if (classNames == null) return list;
        try {
            for (var name : classNames) list.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an entrypoint", e);
        }
        return list;
    }

    // ── Server ───────────────────────────────────────────────────────────────

    /** Starts a server on the world folder saves/<world>; on an integrated host the local player joins as an operator,
     *  and the client handles what the join sent it. */
    public MinecraftServer startServer(String world) {
        if (server != null) throw new IllegalStateException("A server is running");
        server = new MinecraftServer(gameDir.resolve("saves").resolve(world), client == null, out);
        NetworkManager.localServerPlayer = () -> localPlayer == null || server == null ? null : server.method_3760().method_14602(localPlayer);
        NetworkManager.clientPlayer = () -> client == null ? null : client.field_1724;
        if (client != null) {
            GameProfile profile = profile(LOCAL_PLAYER);
            localPlayer = profile.getId();
            server.setOperator(localPlayer, 4);
            client.field_1724 = new class_746(new class_638(server.method_30611()), profile);
            join(LOCAL_PLAYER);
            frame();
        }
        return server;
    }

    /** Saves the world, disconnects everyone, tells the mod the server stopped and closes the client's screen. */
    public void stopServer() {
        if (server == null) return;
        NetworkManager.runQueued(Env.SERVER);
        if (client != null) NetworkManager.runQueued(Env.CLIENT);
        for (class_3222 p : List.copyOf(server.method_3760().method_14571())) server.method_3760().method_14611(p);
        server.save();
        LifecycleEvent.SERVER_STOPPED.invoker().stateChanged(server);
        if (client != null) {
            client.method_1507(null);
            client.field_1724 = null;
        }
        server = null;
        localPlayer = null;
    }

    public class_310 client() { return client; }

    /** Connects another player (an offline-mode profile: its UUID comes from the name). */
    public class_3222 join(String name) {
        GameProfile profile = profile(name);
        class_3222 player = new class_3222(server, server.method_30002(), profile);
        player.method_5814(0.5, 64, 0.5);
        server.method_3760().method_14570(player);
        if (client != null && client.method_1562() != null) client.method_1562().add(profile);
        out.println(name + " joined the game");
        return player;
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public void quit(class_3222 player) {
        server.method_3760().method_14611(player);
        out.println(player.method_7334().getName() + " left the game");
    }

    /** A connected player as it is now (players are replaced when they respawn). */
    public class_3222 player(String name) { return server.method_3760().method_14566(name); }

    public class_3222 localPlayer() { return localPlayer == null ? null : server.method_3760().method_14602(localPlayer); }

    /** Advances n server ticks; each is also a client tick and frame. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            NetworkManager.runQueued(Env.SERVER);
            server.method_3748(() -> true);
            if (client != null) frame();
        }
    }

    /** A command line run by the local player, or by the server console on a dedicated host. */
    public void command(String line) {
        class_3222 local = localPlayer();
        if (local != null) command(local, line);
        else server.method_3734().method_44252(server.method_3739(), line);
    }

    public void command(class_3222 player, String line) {
        server.method_3734().method_44252(new net.minecraft.class_2168(player, server, player, player.method_5691()), line);
    }

    /** A chat message: shown to everyone, and passed to the loader's chat event. */
    public void chat(class_3222 player, String text) {
        out.println("<" + player.method_7334().getName() + "> " + text);
        if (mode == Mode.FORGE) {
            ForgeLoader.chat(player, text);
        } else {
            ServerMessageEvents.CHAT_MESSAGE.invoker().onChatMessage(new class_7471(text), player, new class_2556.class_7602(player.method_5477()));
        }
    }

    // ── Acting in the world ──────────────────────────────────────────────────

    public void give(class_3222 player, class_1799 stack) {
        if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
    }

    /** Uses the item in hand: the right-click event, then the item's own use. */
    public class_1271<class_1799> useItem(class_3222 player, class_1268 hand) {
        CompoundEventResult<class_1799> result = InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(player, hand);
        if (result.interruptsFurtherEvaluation()) return new class_1271<>(result.isFalse() ? class_1269.field_5814 : class_1269.field_5812, result.object());
        class_1799 stack = player.method_5998(hand);
        if (stack.method_7960() || player.method_7357().method_7904(stack.method_7909())) return class_1271.method_22430(stack);
        class_1271<class_1799> used = stack.method_7909().method_7836(player.method_37908(), player, hand);
        if (used.method_5466() != stack) player.method_6122(hand, used.method_5466());
        return used;
    }

    /** Right-clicks an entity: the interact event, then the entity's own interaction. */
    public class_1269 interact(class_3222 player, class_1297 entity, class_1268 hand) {
        EventResult result = InteractionEvent.INTERACT_ENTITY.invoker().interact(player, entity, hand);
        if (result.interruptsFurtherEvaluation()) return result.isFalse() ? class_1269.field_5814 : class_1269.field_5812;
        return entity.method_5688(player, hand);
    }

    public boolean attack(class_3222 attacker, class_1309 target, float amount) {
        return target.method_5643(attacker.method_48923().method_48802(attacker), amount);
    }

    @SuppressWarnings("unchecked")
    public <T extends class_1297> T spawn(String id, double x, double y, double z) {
        class_1297 entity = class_7923.field_41177.method_10223(class_2960.method_60654(id)).method_5883(server.method_30002());
        entity.method_5814(x, y, z);
        server.method_30002().method_8649(entity);
        return (T) entity;
    }

    /** Breaks (or places) a stone block: false when the block event cancels it. */
    public boolean breakBlock(class_3222 player, class_2338 pos) {
        return !BlockEvent.BREAK.invoker().breakBlock(player.method_37908(), pos, STONE, player, null).isFalse();
    }

    public boolean placeBlock(class_3222 player, class_2338 pos) {
        return !BlockEvent.PLACE.invoker().placeBlock(player.method_37908(), pos, STONE, player).isFalse();
    }

    private static final class_2680 STONE = new class_2680(class_2960.method_60654("stone"));

    // ── The client ───────────────────────────────────────────────────────────

    /** The buffers of the last frame's screen, by render layer. */
    public class_4597.class_4598 lastGuiFrame = new class_4597.class_4598();

    public class_437 screen() { return client == null ? null : client.field_1755; }

    /** One client tick and frame: the screen ticks and renders, and so do the entities around. */
    public void frame() {
        NetworkManager.runQueued(Env.CLIENT);
        class_3222 local = server == null ? null : localPlayer();
        if (local != null && client.field_1724 != null) {
            client.field_1724.method_5808(local.method_23317(), local.method_23318(), local.method_23321(), local.method_36454(), local.method_36455());
        }
        class_437 screen = client.field_1755;
        lastGuiFrame = new class_4597.class_4598();
        if (screen != null) {
            screen.method_25393();
            screen.method_25394(new class_332(client, lastGuiFrame), (int) mouseX, (int) mouseY, 0.0f);
        }
        if (server != null) EntityRendering.render(client, server.method_30002());
    }

    /** Renders frames for the given wall-clock time, for screens that animate. */
    public void frames(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            frame();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Clicks the open screen's widget whose label is the given text. */
    public void click(String label) {
        for (class_364 child : screen().method_25396()) {
            if (child instanceof class_339 w && w.method_25369().getString().equals(label)) {
                clickAt(w.method_46426() + w.method_25368() / 2.0, w.method_46427() + w.method_25364() / 2.0);
                return;
            }
        }
        throw new IllegalArgumentException("No widget labelled '" + label + "' on " + screen());
    }

    public void clickAt(double x, double y) {
        mouseX = x;
        mouseY = y;
        class_437 screen = screen();
        screen.method_25394(new class_332(client, new class_4597.class_4598()), (int) x, (int) y, 0.0f);
        screen.method_25402(x, y, 0);
        if (screen() == screen) screen.method_25406(x, y, 0);
    }

    public void type(String text) {
        for (char c : text.toCharArray()) screen().method_25400(c, 0);
    }

    public void key(int keyCode) { screen().method_25404(keyCode, 0, 0); }

    /** The text of every message a player was sent, formatting codes removed. */
    public static List<String> messages(class_3222 player) {
        List<String> texts = new ArrayList<>();
        for (class_2561 m : player.messages) texts.add(m.getString().replaceAll("\u00a7.", ""));
        return texts;
    }

    public static class_1299<?> entityType(String id) { return class_7923.field_41177.method_10223(class_2960.method_60654(id)); }
}
