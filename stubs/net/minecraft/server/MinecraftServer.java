// Stand-in for Minecraft's MinecraftServer: the overworld, player list, scoreboard, game rules, commands,
// registries and loot tables, ticked and saved by the host. Architectury's server tick event fires here.
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import dev.architectury.event.events.common.LootEvent;
import dev.architectury.event.events.common.TickEvent;
import host.Resources;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.class_1887;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2370;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_39;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7157;
import net.minecraft.class_7924;

public class MinecraftServer {
    private final class_5455 registryManager = new class_5455();
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_2995 scoreboard = new class_2995();
    private final class_1928 gameRules = new class_1928();
    private final class_3312 userCache = new class_3312();
    private final Map<class_5321<class_52>, class_52> lootTables = new LinkedHashMap<>();
    private final Map<UUID, Integer> operators = new HashMap<>();
    private final class_2170 commandManager;
    private final PrintStream console;
    private final Path levelFile;
    private int ticks;

    public MinecraftServer(Path worldDirectory, boolean dedicated, PrintStream console) {
        this.console = console;
        loadEnchantments();
        // Only the overworld is created, whereas the game also loads the Nether and the End.
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179, worldDirectory.resolve("data")));
        this.levelFile = worldDirectory.resolve("level.dat");
        loadLevelData();
        for (class_5321<class_52> key : class_39.method_270()) {
            // Each table starts empty, so it holds only the pools the listeners add and none of
            // the game's vanilla pools.
            class_52 table = new class_52();
            LootEvent.MODIFY_LOOT_TABLE.invoker().modifyLootTable(key, pool -> table.field_943.add(pool.build()), true);
            lootTables.put(key, table);
        }
        this.commandManager = new class_2170(dedicated ? class_2170.class_5364.field_25420 : class_2170.class_5364.field_25421, new class_7157() {});
    }

    /** The data packs' enchantments: data/<namespace>/enchantment/<name>.json on the classpath. */
    private void loadEnchantments() {
        class_2370<class_1887> enchantments = registryManager.put(new class_2370<>(class_7924.field_41265));
        Resources.find("data/", ".json").forEach((path, text) -> {
            String[] parts = path.split("/", 4);
            if (parts.length == 4 && parts[2].equals("enchantment")) {
                class_2960 id = class_2960.method_60655(parts[1], parts[3].substring(0, parts[3].length() - 5));
                class_2378.method_10230(enchantments, id, class_1887.fromJson(JsonParser.parseString(text).getAsJsonObject()));
            }
        });
    }

    public class_5455 method_30611() { return registryManager; }

    public class_3324 method_3760() { return playerManager; }

    public int method_3780() { return ticks; }

    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    public Iterable<class_3218> method_3738() { return List.copyOf(worlds.values()); }

    public class_2995 method_3845() { return scoreboard; }

    public class_3312 method_3793() { return userCache; }

    public class_1928 method_3767() { return gameRules; }

    public class_2170 method_3734() { return commandManager; }

    public class_52 lootTable(class_5321<class_52> key) { return lootTables.get(key); }

    public class_2168 method_3739() {
        return new class_2168(message -> deliver("Server", message), this, null, 4);
    }

    public int method_3835(GameProfile profile) { return operators.getOrDefault(profile.getId(), 0); }

    public void setOperator(UUID player, int level) { operators.put(player, level); }

    /** Prints what a player (or the server console) is sent, without its formatting codes. */
    public void deliver(String recipient, class_2561 message) {
        console.println("[" + recipient + "] " + message.getString().replaceAll("\u00a7.", ""));
    }

    public void method_3748(BooleanSupplier shouldKeepTicking) {
        ticks++;
        for (class_3218 world : method_3738()) world.method_18765(shouldKeepTicking);
        // Only the post-tick event fires, whereas Architectury also fires SERVER_PRE before the
        // worlds tick.
        TickEvent.SERVER_POST.invoker().tick(this);
    }

    /** The level data of a saved world (level.dat): the overworld's game time and the game rules. */
    private void loadLevelData() {
        if (!Files.exists(levelFile)) return;
        class_2487 data = class_2507.read(levelFile);
        // Reads Time and GameRules from the root compound, whereas the game's level.dat keeps them
        // inside a Data compound.
        method_30002().setTime(data.method_10537("Time"));
        gameRules.fromNbt(data.method_10562("GameRules"));
    }

    /** Writes every world's saved data, and the level data. */
    public void save() {
        for (class_3218 world : method_3738()) world.method_17983().method_125();
        class_2487 data = new class_2487();
        data.method_10544("Time", method_30002().method_8510());
        data.method_10566("GameRules", gameRules.toNbt());
        class_2507.write(data, levelFile);
    }
}
