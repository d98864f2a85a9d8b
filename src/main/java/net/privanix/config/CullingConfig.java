/*
 * Holds the mod's gameplay settings (feature toggles, point values, loot chances, vow multipliers
 * and per-rule proposal switches), exposes them through synchronized accessors that clamp every
 * numeric input, and persists them as sectioned JSON. get() returns a client-supplied instance
 * when one is set; otherwise it lazily builds the disk-backed instance through loadOrCreate, which
 * either parses the file with fromJson or writes defaults with save. fromJson accepts the nested
 * layout produced by toJson as well as a flat layout. Colony-related changes are pushed into the
 * static CullingRuleRegistry.ENABLE_COLONY_RULES through updateStaticConstants.
 */
package net.privanix.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.privanix.JJKP;
import net.privanix.rule.CullingRuleRegistry;

public class CullingConfig {
    /**
     * Pretty printing keeps the saved file readable and hand-editable; this one shared instance
     * serializes every save.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Disk-backed instance, built lazily. It is volatile so the unlocked first check in get() sees
     * a fully constructed object published by another thread.
     */
    private static volatile CullingConfig INSTANCE;
    /**
     * When non-null, get() returns this ahead of the disk-backed instance, so it overrides every
     * reader until clearClientInstance resets it.
     */
    private static volatile CullingConfig CLIENT_INSTANCE;

    // General Settings
    private boolean enabled = true;
    private boolean enableJoining = true;
    private boolean enableLeaving = true;
    /**
     * The leave-related flags are returned without the master enabled switch, unlike most other
     * toggles (see isLeavingEnabled and isLeaveKillsPlayer).
     */
    private boolean leaveKillsPlayer = true;
    private boolean enableKoganeChat = true;
    private boolean enableKoganeSummoning = true;
    private boolean enableShop = true;

    // Colony Settings
    private boolean enableColonies = false;
    /**
     * Takes effect only when both enabled and enableColonies are also true; isColonyRulesEnabled
     * combines all three before the result is pushed into the registry.
     */
    private boolean enableColonyRules = false;

    // Points & Combat Settings
    private int defaultHostileMinPoints = 1;
    /**
     * Kept at or above defaultHostileMinPoints by fromJson and by both hostile-points setters, so
     * the min/max pair never inverts.
     */
    private int defaultHostileMaxPoints = 3;
    private boolean stealPoints = false;
    /**
     * Clamped to at least 1 on load and on set.
     */
    private int stealPointsMultiplier = 2;
    private boolean enableFlatKillPoints = true;
    private int playerKillPoints = 5;
    private int nonParticipantKillPoints = 1;
    /**
     * In seconds; clamped to zero or more, so 0 is the smallest value that can be stored.
     */
    private int repeatedKillCooldownSeconds = 180;
    private boolean enablePointTransfers = true;
    private int minPointTransfer = 1;
    /**
     * Kept at or above minPointTransfer, which is itself at least 1, so the transfer range is
     * never empty or inverted.
     */
    private int maxPointTransfer = 10000;
    private int ruleProposalCost = 100;
    private int ruleRevocationCost = 150;
    private boolean enablePointLeaderAnnouncements = true;
    private boolean enableStagnationPenalty = true;
    private int stagnationDays = 19;

    // Hunter's Instinct Settings
    private boolean enableHuntersInstinct = true;
    private int huntersInstinctCooldownSeconds = 300;
    /**
     * Clamped to at least 1 second, whereas the cooldown above may be 0.
     */
    private int huntersInstinctDurationSeconds = 45;

    // Loot Settings
    private boolean enableCursedTokenLoot = true;
    /**
     * Probability clamped to 0.0 through 1.0 on load and on set; a file value of 1.5 is stored as
     * 1.0 and -0.2 as 0.0.
     */
    private double cursedTokenChance = 0.15;
    private boolean enableVowOfCullingLoot = true;
    private double vowOfCullingChance = 0.02;

    // Vow of Culling Settings
    private double vowOfCullingLevel1PositiveMultiplier = 1.5;
    /**
     * Each of the three levels has a positive and a negative multiplier. They are clamped only
     * from below at 0.0, with no upper bound, and getVowOfCullingMultiplier chooses among these
     * six.
     */
    private double vowOfCullingLevel1NegativeMultiplier = 0.5;
    private double vowOfCullingLevel2PositiveMultiplier = 2.0;
    private double vowOfCullingLevel2NegativeMultiplier = 0.25;
    private double vowOfCullingLevel3PositiveMultiplier = 3.0;
    private double vowOfCullingLevel3NegativeMultiplier = 0.0;

    // Proposal rules config
    private boolean enableRuleProposals = true;
    /**
     * Insertion order is preserved, so toJson always writes the rules in the order
     * initDefaultProposalRules seeded them, followed by any keys added later through
     * setProposalRuleEnabled.
     */
    private final Map<String, Boolean> proposalRules = new LinkedHashMap<>();

    public CullingConfig() {
        // The map has to be seeded before fromJson runs, because fromJson only looks up keys that
        // are already present in it.
        initDefaultProposalRules();
    }

    /**
     * Seeds fifteen rule ids, all enabled. Since fromJson reads only these existing keys, an id
     * that is not seeded here (or added through setProposalRuleEnabled) is ignored when it appears
     * in a file.
     */
    private void initDefaultProposalRules() {
        proposalRules.put("point_transfer", true);
        proposalRules.put("player_disclosure", true);
        proposalRules.put("point_leader", true);
        proposalRules.put("bounty_hunter", true);
        proposalRules.put("underdogs_resolve", true);
        proposalRules.put("night_hunt", true);
        proposalRules.put("binding_duel", true);
        proposalRules.put("restricted_flight", true);
        proposalRules.put("revealed_intent", true);
        proposalRules.put("bloodthirsty_curse", true);
        proposalRules.put("last_stand", true);
        proposalRules.put("protected_inventory", true);
        proposalRules.put("death_announcement", true);
        proposalRules.put("forbidden_retreat", true);
        proposalRules.put("rule_revocation", true);
    }

    /**
     * The client instance wins outright. Otherwise the disk instance is built at most once under
     * the class lock, and later calls return the cached object without locking.
     */
    public static CullingConfig get() {
        if (CLIENT_INSTANCE != null) {
            return CLIENT_INSTANCE;
        }
        // Double-checked locking. The second null test inside the lock stops two racing first
        // callers from each loading the file and replacing each other's instance.
        if (INSTANCE == null) {
            synchronized (CullingConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = loadOrCreate();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * From now on every get() returns clientConfig. The registry colony flag is also recomputed
     * from it, so rule checks follow the client-side values.
     */
    public static void setClientInstance(CullingConfig clientConfig) {
        CLIENT_INSTANCE = clientConfig;
        updateStaticConstants(clientConfig);
    }

    /**
     * Reverts get() to the disk instance and recomputes the registry flag from it. If that
     * instance was never loaded, updateStaticConstants ignores the null and the registry keeps the
     * client's value.
     */
    public static void clearClientInstance() {
        CLIENT_INSTANCE = null;
        updateStaticConstants(INSTANCE);
    }

    /**
     * The only static state derived from a config. A null argument is ignored, so the registry
     * flag keeps whatever value it had before.
     */
    public static void updateStaticConstants(CullingConfig config) {
        if (config != null) {
            CullingRuleRegistry.ENABLE_COLONY_RULES = config.isColonyRulesEnabled();
        }
    }

    /**
     * Asks Architectury for the platform config folder. Any Throwable, including a linkage error
     * when the platform is unavailable, falls back to a path relative to the working directory.
     */
    public static Path getConfigFilePath() {
        try {
            return Platform.getConfigFolder().resolve("cullingcraft.json");
        } catch (Throwable t) {
            return Path.of("config", "cullingcraft.json");
        }
    }

    /**
     * Resolution order: the file directly in the config folder, then a cullingcraft subfolder, and
     * otherwise the primary path so a new file is created there. save and reload both go through
     * this, so an existing subfolder file is rewritten in place.
     */
    public static Path getResolvedPath() {
        Path primary = getConfigFilePath();
        if (Files.exists(primary)) {
            return primary;
        }
        try {
            // Any failure while building or probing the subfolder path is swallowed, so the method
            // still returns the primary path.
            Path subPath = Platform.getConfigFolder().resolve("cullingcraft").resolve("cullingcraft.json");
            if (Files.exists(subPath)) {
                return subPath;
            }
        } catch (Throwable t) {
            // fall through to primary
        }
        return primary;
    }

    /**
     * Sets INSTANCE itself as well as returning it, so calling this directly replaces the
     * disk-backed instance that get() will hand out.
     */
    public static CullingConfig loadOrCreate() {
        Path path = getResolvedPath();
        CullingConfig config = new CullingConfig();
        // When no file exists, the defaults set by the constructor and field initializers are
        // written out at once, so later edits have a complete file to start from.
        if (!Files.exists(path)) {
            JJKP.MOD_LOGGER.info("CullingCraft config not found at {}, creating default configuration.", path);
            config.save();
            INSTANCE = config;
            updateStaticConstants(config);
            return config;
        }

        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            // getAsJsonObject throws when the top-level JSON is an array or primitive. The catch
            // below handles that the same way as a syntax error.
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            config.fromJson(json);
            JJKP.MOD_LOGGER.info("Successfully loaded CullingCraft configuration from {}.", path);
        } catch (Exception e) {
            JJKP.MOD_LOGGER.error("Failed to parse CullingCraft config file at {}, using default values.", path, e);
        }
        // Both branches publish the result and refresh the registry flag before returning, so a
        // caller of get() never sees a registry value out of step with INSTANCE.
        INSTANCE = config;
        updateStaticConstants(config);
        return config;
    }

    /**
     * Reloads into this same object, so references callers already hold see the new values. Keys
     * missing from the file keep their current in-memory values, not the defaults.
     */
    public synchronized void reload() {
        Path path = getResolvedPath();
        // A deleted file is recreated from the current in-memory settings instead of being read.
        if (!Files.exists(path)) {
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // fromJson already refreshes the registry flag; the explicit call below repeats it
            // only after a parse that finished without throwing.
            fromJson(json);
            updateStaticConstants(this);
            JJKP.MOD_LOGGER.info("Reloaded CullingCraft configuration from {}.", path);
        } catch (Exception e) {
            JJKP.MOD_LOGGER.error("Failed to reload CullingCraft config from {}", path, e);
        }
    }

    /**
     * Returns false and logs when an IOException occurs; callers can check the result to learn
     * whether the file on disk is current.
     */
    public synchronized boolean save() {
        Path path = getResolvedPath();
        try {
            if (path.getParent() != null) {
                Files.createDirectories(path.getParent());
            }
            // Writing to a sibling temp file first means a crash part-way through leaves the
            // previous config intact instead of a truncated file.
            Path tempPath = path.resolveSibling(path.getFileName().toString() + ".tmp");
            try (Writer writer = Files.newBufferedWriter(tempPath, StandardCharsets.UTF_8)) {
                GSON.toJson(toJson(), writer);
            }
            try {
                // An atomic move is tried first. On file systems that reject it, the plain
                // replacing move below is used, so the temp file still ends up in place, though
                // not atomically.
                Files.move(tempPath, path, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception moveEx) {
                Files.move(tempPath, path, StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (IOException e) {
            JJKP.MOD_LOGGER.error("Failed to write CullingCraft config to {}", path, e);
            return false;
        }
    }

    public synchronized JsonObject toJson() {
        JsonObject root = new JsonObject();
        // Written purely as a note for people editing the file; fromJson never reads this key.
        root.addProperty("_comment", "CullingCraft Server Configuration");

        JsonObject general = new JsonObject();
        general.addProperty("enabled", enabled);
        general.addProperty("enable_joining", enableJoining);
        general.addProperty("enable_leaving", enableLeaving);
        general.addProperty("leave_kills_player", leaveKillsPlayer);
        general.addProperty("enable_kogane_chat", enableKoganeChat);
        general.addProperty("enable_kogane_summoning", enableKoganeSummoning);
        general.addProperty("enable_shop", enableShop);
        root.add("general", general);

        JsonObject colonies = new JsonObject();
        colonies.addProperty("enable_colonies", enableColonies);
        colonies.addProperty("enable_colony_rules", enableColonyRules);
        root.add("colonies", colonies);

        JsonObject pointsAndCombat = new JsonObject();
        pointsAndCombat.addProperty("default_hostile_min_points", defaultHostileMinPoints);
        pointsAndCombat.addProperty("default_hostile_max_points", defaultHostileMaxPoints);
        pointsAndCombat.addProperty("steal_points", stealPoints);
        pointsAndCombat.addProperty("steal_points_multiplier", stealPointsMultiplier);
        pointsAndCombat.addProperty("enable_flat_kill_points", enableFlatKillPoints);
        pointsAndCombat.addProperty("player_kill_points", playerKillPoints);
        pointsAndCombat.addProperty("non_participant_kill_points", nonParticipantKillPoints);
        pointsAndCombat.addProperty("repeated_kill_cooldown_seconds", repeatedKillCooldownSeconds);
        pointsAndCombat.addProperty("enable_point_transfers", enablePointTransfers);
        pointsAndCombat.addProperty("min_point_transfer", minPointTransfer);
        pointsAndCombat.addProperty("max_point_transfer", maxPointTransfer);
        pointsAndCombat.addProperty("rule_proposal_cost", ruleProposalCost);
        pointsAndCombat.addProperty("rule_revocation_cost", ruleRevocationCost);
        pointsAndCombat.addProperty("enable_point_leader_announcements", enablePointLeaderAnnouncements);
        pointsAndCombat.addProperty("enable_stagnation_penalty", enableStagnationPenalty);
        pointsAndCombat.addProperty("stagnation_days", stagnationDays);
        root.add("points_and_combat", pointsAndCombat);

        JsonObject hunters = new JsonObject();
        hunters.addProperty("enable_hunters_instinct", enableHuntersInstinct);
        hunters.addProperty("cooldown_seconds", huntersInstinctCooldownSeconds);
        hunters.addProperty("duration_seconds", huntersInstinctDurationSeconds);
        root.add("hunters_instinct", hunters);

        JsonObject loot = new JsonObject();
        loot.addProperty("enable_cursed_token_loot", enableCursedTokenLoot);
        loot.addProperty("cursed_token_chance", cursedTokenChance);
        loot.addProperty("enable_vow_of_culling_loot", enableVowOfCullingLoot);
        loot.addProperty("vow_of_culling_chance", vowOfCullingChance);
        root.add("loot", loot);

        JsonObject vow = new JsonObject();
        vow.addProperty("level_1_positive_multiplier", vowOfCullingLevel1PositiveMultiplier);
        vow.addProperty("level_1_negative_multiplier", vowOfCullingLevel1NegativeMultiplier);
        vow.addProperty("level_2_positive_multiplier", vowOfCullingLevel2PositiveMultiplier);
        vow.addProperty("level_2_negative_multiplier", vowOfCullingLevel2NegativeMultiplier);
        vow.addProperty("level_3_positive_multiplier", vowOfCullingLevel3PositiveMultiplier);
        vow.addProperty("level_3_negative_multiplier", vowOfCullingLevel3NegativeMultiplier);
        root.add("vow_of_culling", vow);

        JsonObject propRules = new JsonObject();
        propRules.addProperty("enable_rule_proposals", enableRuleProposals);
        // Rule switches sit flat beside enable_rule_proposals in the proposal_rules object, which
        // is the last place fromJson searches for them.
        for (Map.Entry<String, Boolean> entry : proposalRules.entrySet()) {
            propRules.addProperty(entry.getKey(), entry.getValue());
        }
        root.add("proposal_rules", propRules);

        return root;
    }

    /**
     * Each lookup passes the field's current value as its fallback, so absent keys leave settings
     * unchanged. A value of the wrong JSON type makes Gson throw, and the exception is passed on
     * to the caller.
     */
    public synchronized void fromJson(JsonObject root) {
        if (root == null) return;

        // Parse General
        this.enabled = getBoolean(root, "general", "enabled", enabled);
        this.enableJoining = getBoolean(root, "general", "enable_joining", enableJoining);
        this.enableLeaving = getBoolean(root, "general", "enable_leaving", enableLeaving);
        this.leaveKillsPlayer = getBoolean(root, "general", "leave_kills_player", leaveKillsPlayer);
        this.enableKoganeChat = getBoolean(root, "general", "enable_kogane_chat", enableKoganeChat);
        this.enableKoganeSummoning = getBoolean(root, "general", "enable_kogane_summoning", enableKoganeSummoning);
        this.enableShop = getBoolean(root, "general", "enable_shop", enableShop);

        // Parse Colonies
        this.enableColonies = getBoolean(root, "colonies", "enable_colonies", enableColonies);
        this.enableColonyRules = getBoolean(root, "colonies", "enable_colony_rules", enableColonyRules);

        // Parse Points & Combat
        this.defaultHostileMinPoints = Math.max(0, getInt(root, "points_and_combat", "default_hostile_min_points", "defaultHostileMinPoints", defaultHostileMinPoints));
        // The order matters: the max is clamped against the min assigned on the previous line. A
        // file with min 5 and max 3 loads as min 5, max 5.
        this.defaultHostileMaxPoints = Math.max(this.defaultHostileMinPoints, getInt(root, "points_and_combat", "default_hostile_max_points", "defaultHostileMaxPoints", defaultHostileMaxPoints));
        this.stealPoints = getBoolean(root, "points_and_combat", "steal_points", "stealPoints", stealPoints);
        this.stealPointsMultiplier = Math.max(1, getInt(root, "points_and_combat", "steal_points_multiplier", "stealPointsMultiplier", stealPointsMultiplier));
        this.enableFlatKillPoints = getBoolean(root, "points_and_combat", "enable_flat_kill_points", "enableFlatKillPoints", enableFlatKillPoints);
        this.playerKillPoints = Math.max(0, getInt(root, "points_and_combat", "player_kill_points", "playerKillPoints", playerKillPoints));
        // From here on several lookups use the overload without an alternate key, so they accept
        // only the snake_case name and not a camelCase alias.
        this.nonParticipantKillPoints = Math.max(0, getInt(root, "points_and_combat", "non_participant_kill_points", nonParticipantKillPoints));
        this.repeatedKillCooldownSeconds = Math.max(0, getInt(root, "points_and_combat", "repeated_kill_cooldown_seconds", repeatedKillCooldownSeconds));
        this.enablePointTransfers = getBoolean(root, "points_and_combat", "enable_point_transfers", enablePointTransfers);
        this.minPointTransfer = Math.max(1, getInt(root, "points_and_combat", "min_point_transfer", minPointTransfer));
        // Same ordering rule as the hostile points: min is raised to at least 1 first, then max is
        // held at or above it. A file with min 0 and max 0 loads as 1 and 1.
        this.maxPointTransfer = Math.max(this.minPointTransfer, getInt(root, "points_and_combat", "max_point_transfer", maxPointTransfer));
        this.ruleProposalCost = Math.max(0, getInt(root, "points_and_combat", "rule_proposal_cost", ruleProposalCost));
        this.ruleRevocationCost = Math.max(0, getInt(root, "points_and_combat", "rule_revocation_cost", ruleRevocationCost));
        this.enablePointLeaderAnnouncements = getBoolean(root, "points_and_combat", "enable_point_leader_announcements", enablePointLeaderAnnouncements);
        this.enableStagnationPenalty = getBoolean(root, "points_and_combat", "enable_stagnation_penalty", enableStagnationPenalty);
        this.stagnationDays = Math.max(0, getInt(root, "points_and_combat", "stagnation_days", stagnationDays));

        // Parse Hunter's Instinct
        this.enableHuntersInstinct = getBoolean(root, "hunters_instinct", "enable_hunters_instinct", enableHuntersInstinct);
        this.huntersInstinctCooldownSeconds = Math.max(0, getInt(root, "hunters_instinct", "cooldown_seconds", huntersInstinctCooldownSeconds));
        this.huntersInstinctDurationSeconds = Math.max(1, getInt(root, "hunters_instinct", "duration_seconds", huntersInstinctDurationSeconds));

        // Parse Loot
        this.enableCursedTokenLoot = getBoolean(root, "loot", "enable_cursed_token_loot", enableCursedTokenLoot);
        // Clamped on both sides into a probability; for example 2.0 becomes 1.0.
        this.cursedTokenChance = Math.max(0.0, Math.min(1.0, getDouble(root, "loot", "cursed_token_chance", cursedTokenChance)));
        this.enableVowOfCullingLoot = getBoolean(root, "loot", "enable_vow_of_culling_loot", enableVowOfCullingLoot);
        this.vowOfCullingChance = Math.max(0.0, Math.min(1.0, getDouble(root, "loot", "vow_of_culling_chance", vowOfCullingChance)));

        // Parse Vow of Culling
        this.vowOfCullingLevel1PositiveMultiplier = Math.max(0.0, getDouble(root, "vow_of_culling", "level_1_positive_multiplier", "level1PositiveMultiplier", vowOfCullingLevel1PositiveMultiplier));
        this.vowOfCullingLevel1NegativeMultiplier = Math.max(0.0, getDouble(root, "vow_of_culling", "level_1_negative_multiplier", "level1NegativeMultiplier", vowOfCullingLevel1NegativeMultiplier));
        this.vowOfCullingLevel2PositiveMultiplier = Math.max(0.0, getDouble(root, "vow_of_culling", "level_2_positive_multiplier", "level2PositiveMultiplier", vowOfCullingLevel2PositiveMultiplier));
        this.vowOfCullingLevel2NegativeMultiplier = Math.max(0.0, getDouble(root, "vow_of_culling", "level_2_negative_multiplier", "level2NegativeMultiplier", vowOfCullingLevel2NegativeMultiplier));
        this.vowOfCullingLevel3PositiveMultiplier = Math.max(0.0, getDouble(root, "vow_of_culling", "level_3_positive_multiplier", "level3PositiveMultiplier", vowOfCullingLevel3PositiveMultiplier));
        this.vowOfCullingLevel3NegativeMultiplier = Math.max(0.0, getDouble(root, "vow_of_culling", "level_3_negative_multiplier", "level3NegativeMultiplier", vowOfCullingLevel3NegativeMultiplier));

        // Parse Proposal Rules
        this.enableRuleProposals = getBoolean(root, "proposal_rules", "enable_rule_proposals", "enableRuleProposals", enableRuleProposals);
        if (root.has("enable_rule_proposals")) {
            this.enableRuleProposals = root.get("enable_rule_proposals").getAsBoolean();
        }
        // A proposal_rules key that holds anything other than an object is skipped entirely, and
        // the current rule map is kept.
        if (root.has("proposal_rules") && root.get("proposal_rules").isJsonObject()) {
            JsonObject propObj = root.getAsJsonObject("proposal_rules");
            // Rules may sit in a nested rules object or directly in proposal_rules. Without a
            // nested object, ruleMapObj and propObj are the same object.
            JsonObject ruleMapObj = propObj.has("rules") && propObj.get("rules").isJsonObject() 
                ? propObj.getAsJsonObject("rules") 
                : propObj;
            // Load all rules present in proposalRules map
            for (String key : new ArrayList<>(proposalRules.keySet())) {
                if (ruleMapObj.has(key)) {
                    proposalRules.put(key, ruleMapObj.get(key).getAsBoolean());
                } else if (ruleMapObj.has("cullingcraft:" + key)) {
                    proposalRules.put(key, ruleMapObj.get("cullingcraft:" + key).getAsBoolean());
                } else if (propObj.has(key)) {
                    proposalRules.put(key, propObj.get(key).getAsBoolean());
                }
            }
        }

        // Refreshes the registry from this instance even when this instance is not the one get()
        // returns.
        updateStaticConstants(this);
    }

    // Helper methods to support both nested (sectioned) and flat JSON formats
    private static boolean getBoolean(JsonObject root, String section, String key, String altKey, boolean fallback) {
        if (root.has(section) && root.get(section).isJsonObject()) {
            JsonObject sec = root.getAsJsonObject(section);
            if (sec.has(key)) return sec.get(key).getAsBoolean();
            if (altKey != null && sec.has(altKey)) return sec.get(altKey).getAsBoolean();
        }
        if (root.has(key)) return root.get(key).getAsBoolean();
        if (altKey != null && root.has(altKey)) return root.get(altKey).getAsBoolean();
        return fallback;
    }

    private static boolean getBoolean(JsonObject root, String section, String key, boolean fallback) {
        return getBoolean(root, section, key, null, fallback);
    }

    /**
     * Same lookup order as getBoolean. getAsInt truncates a fractional JSON number, so 3.7 reads
     * as 3.
     */
    private static int getInt(JsonObject root, String section, String key, String altKey, int fallback) {
        if (root.has(section) && root.get(section).isJsonObject()) {
            JsonObject sec = root.getAsJsonObject(section);
            if (sec.has(key)) return sec.get(key).getAsInt();
            if (altKey != null && sec.has(altKey)) return sec.get(altKey).getAsInt();
        }
        if (root.has(key)) return root.get(key).getAsInt();
        if (altKey != null && root.has(altKey)) return root.get(altKey).getAsInt();
        return fallback;
    }

    private static int getInt(JsonObject root, String section, String key, int fallback) {
        return getInt(root, section, key, null, fallback);
    }

    /**
     * Same lookup order as getBoolean, applied to decimal values such as chances and multipliers.
     */
    private static double getDouble(JsonObject root, String section, String key, String altKey, double fallback) {
        if (root.has(section) && root.get(section).isJsonObject()) {
            JsonObject sec = root.getAsJsonObject(section);
            if (sec.has(key)) return sec.get(key).getAsDouble();
            if (altKey != null && sec.has(altKey)) return sec.get(altKey).getAsDouble();
        }
        if (root.has(key)) return root.get(key).getAsDouble();
        if (altKey != null && root.has(altKey)) return root.get(altKey).getAsDouble();
        return fallback;
    }

    private static double getDouble(JsonObject root, String section, String key, double fallback) {
        return getDouble(root, section, key, null, fallback);
    }

    // Thread-safe Accessors & Mutators
    public synchronized boolean isEnabled() { return enabled; }
    public synchronized void setEnabled(boolean enabled) { this.enabled = enabled; }

    /**
     * Most feature checks are ANDed with the master enabled flag, so turning enabled off disables
     * them without changing their stored values.
     */
    public synchronized boolean isJoiningEnabled() { return enabled && enableJoining; }
    public synchronized void setEnableJoining(boolean enableJoining) { this.enableJoining = enableJoining; }

    /**
     * Neither leave flag is combined with the master switch, so these report their stored values
     * even when enabled is false.
     */
    public synchronized boolean isLeavingEnabled() { return enableLeaving; }
    public synchronized void setEnableLeaving(boolean enableLeaving) { this.enableLeaving = enableLeaving; }

    public synchronized boolean isLeaveKillsPlayer() { return leaveKillsPlayer; }
    public synchronized void setLeaveKillsPlayer(boolean leaveKillsPlayer) { this.leaveKillsPlayer = leaveKillsPlayer; }

    public synchronized boolean isKoganeChatEnabled() { return enabled && enableKoganeChat; }
    public synchronized void setEnableKoganeChat(boolean enableKoganeChat) { this.enableKoganeChat = enableKoganeChat; }

    public synchronized boolean isKoganeSummoningEnabled() { return enabled && enableKoganeSummoning; }
    public synchronized void setEnableKoganeSummoning(boolean enableKoganeSummoning) { this.enableKoganeSummoning = enableKoganeSummoning; }

    public synchronized boolean isShopEnabled() { return enabled && enableShop; }
    public synchronized void setEnableShop(boolean enableShop) { this.enableShop = enableShop; }

    public synchronized boolean isColoniesEnabled() { return enabled && enableColonies; }
    /**
     * Recomputes the registry flag right away, because isColonyRulesEnabled depends on this field.
     */
    public synchronized void setEnableColonies(boolean enableColonies) { 
        this.enableColonies = enableColonies; 
        updateStaticConstants(this);
    }

    /**
     * True only when the master switch, colonies and colony rules are all on; this combined value
     * is what updateStaticConstants copies into the registry.
     */
    public synchronized boolean isColonyRulesEnabled() { return enabled && enableColonies && enableColonyRules; }
    public synchronized void setEnableColonyRules(boolean enableColonyRules) { 
        this.enableColonyRules = enableColonyRules; 
        updateStaticConstants(this);
    }

    public synchronized int getDefaultHostileMinPoints() { return defaultHostileMinPoints; }
    /**
     * Raising the min drags the max up with it: setting min to 10 while max is 3 leaves both at
     * 10.
     */
    public synchronized void setDefaultHostileMinPoints(int val) {
        this.defaultHostileMinPoints = Math.max(0, val);
        this.defaultHostileMaxPoints = Math.max(this.defaultHostileMinPoints, this.defaultHostileMaxPoints);
    }

    public synchronized int getDefaultHostileMaxPoints() { return defaultHostileMaxPoints; }
    /**
     * A max below the current min is raised to the min, not rejected.
     */
    public synchronized void setDefaultHostileMaxPoints(int val) { this.defaultHostileMaxPoints = Math.max(this.defaultHostileMinPoints, val); }

    public synchronized boolean isStealPoints() { return stealPoints; }
    public synchronized void setStealPoints(boolean stealPoints) { this.stealPoints = stealPoints; }

    public synchronized int getStealPointsMultiplier() { return stealPointsMultiplier; }
    public synchronized void setStealPointsMultiplier(int stealPointsMultiplier) { this.stealPointsMultiplier = Math.max(1, stealPointsMultiplier); }

    public synchronized boolean isEnableFlatKillPoints() { return enableFlatKillPoints; }
    public synchronized void setEnableFlatKillPoints(boolean enableFlatKillPoints) { this.enableFlatKillPoints = enableFlatKillPoints; }

    public synchronized int getPlayerKillPoints() { return playerKillPoints; }
    public synchronized void setPlayerKillPoints(int val) { this.playerKillPoints = Math.max(0, val); }

    public synchronized int getNonParticipantKillPoints() { return nonParticipantKillPoints; }
    public synchronized void setNonParticipantKillPoints(int val) { this.nonParticipantKillPoints = Math.max(0, val); }

    public synchronized int getRepeatedKillCooldownSeconds() { return repeatedKillCooldownSeconds; }
    public synchronized void setRepeatedKillCooldownSeconds(int val) { this.repeatedKillCooldownSeconds = Math.max(0, val); }

    public synchronized boolean isPointTransfersEnabled() { return enabled && enablePointTransfers; }
    public synchronized void setEnablePointTransfers(boolean val) { this.enablePointTransfers = val; }

    public synchronized int getMinPointTransfer() { return minPointTransfer; }
    /**
     * Values below 1 become 1, and the max is pulled up if it is now below the min.
     */
    public synchronized void setMinPointTransfer(int val) {
        this.minPointTransfer = Math.max(1, val);
        this.maxPointTransfer = Math.max(this.minPointTransfer, this.maxPointTransfer);
    }

    public synchronized int getMaxPointTransfer() { return maxPointTransfer; }
    public synchronized void setMaxPointTransfer(int val) { this.maxPointTransfer = Math.max(this.minPointTransfer, val); }

    public synchronized int getRuleProposalCost() { return ruleProposalCost; }
    public synchronized void setRuleProposalCost(int val) { this.ruleProposalCost = Math.max(0, val); }

    public synchronized int getRuleRevocationCost() { return ruleRevocationCost; }
    public synchronized void setRuleRevocationCost(int val) { this.ruleRevocationCost = Math.max(0, val); }

    public synchronized boolean isPointLeaderAnnouncementsEnabled() { return enabled && enablePointLeaderAnnouncements; }
    public synchronized void setEnablePointLeaderAnnouncements(boolean val) { this.enablePointLeaderAnnouncements = val; }

    public synchronized boolean isStagnationPenaltyEnabled() { return enabled && enableStagnationPenalty; }
    public synchronized void setEnableStagnationPenalty(boolean val) { this.enableStagnationPenalty = val; }

    public synchronized int getStagnationDays() { return stagnationDays; }
    public synchronized void setStagnationDays(int val) { this.stagnationDays = Math.max(0, val); }

    public synchronized boolean isHuntersInstinctEnabled() { return enabled && enableHuntersInstinct; }
    public synchronized void setEnableHuntersInstinct(boolean val) { this.enableHuntersInstinct = val; }

    public synchronized int getHuntersInstinctCooldownSeconds() { return huntersInstinctCooldownSeconds; }
    public synchronized void setHuntersInstinctCooldownSeconds(int val) { this.huntersInstinctCooldownSeconds = Math.max(0, val); }

    public synchronized int getHuntersInstinctDurationSeconds() { return huntersInstinctDurationSeconds; }
    public synchronized void setHuntersInstinctDurationSeconds(int val) { this.huntersInstinctDurationSeconds = Math.max(1, val); }

    public synchronized boolean isCursedTokenLootEnabled() { return enabled && enableCursedTokenLoot; }
    public synchronized void setEnableCursedTokenLoot(boolean val) { this.enableCursedTokenLoot = val; }

    public synchronized double getCursedTokenChance() { return cursedTokenChance; }
    /**
     * Clamped into 0.0 through 1.0, matching the clamping applied on load.
     */
    public synchronized void setCursedTokenChance(double val) { this.cursedTokenChance = Math.max(0.0, Math.min(1.0, val)); }

    public synchronized boolean isVowOfCullingLootEnabled() { return enabled && enableVowOfCullingLoot; }
    public synchronized void setEnableVowOfCullingLoot(boolean val) { this.enableVowOfCullingLoot = val; }

    public synchronized double getVowOfCullingChance() { return vowOfCullingChance; }
    public synchronized void setVowOfCullingChance(double val) { this.vowOfCullingChance = Math.max(0.0, Math.min(1.0, val)); }

    public synchronized double getVowOfCullingLevel1PositiveMultiplier() { return vowOfCullingLevel1PositiveMultiplier; }
    public synchronized void setVowOfCullingLevel1PositiveMultiplier(double val) { this.vowOfCullingLevel1PositiveMultiplier = Math.max(0.0, val); }

    public synchronized double getVowOfCullingLevel1NegativeMultiplier() { return vowOfCullingLevel1NegativeMultiplier; }
    public synchronized void setVowOfCullingLevel1NegativeMultiplier(double val) { this.vowOfCullingLevel1NegativeMultiplier = Math.max(0.0, val); }

    public synchronized double getVowOfCullingLevel2PositiveMultiplier() { return vowOfCullingLevel2PositiveMultiplier; }
    public synchronized void setVowOfCullingLevel2PositiveMultiplier(double val) { this.vowOfCullingLevel2PositiveMultiplier = Math.max(0.0, val); }

    public synchronized double getVowOfCullingLevel2NegativeMultiplier() { return vowOfCullingLevel2NegativeMultiplier; }
    public synchronized void setVowOfCullingLevel2NegativeMultiplier(double val) { this.vowOfCullingLevel2NegativeMultiplier = Math.max(0.0, val); }

    public synchronized double getVowOfCullingLevel3PositiveMultiplier() { return vowOfCullingLevel3PositiveMultiplier; }
    public synchronized void setVowOfCullingLevel3PositiveMultiplier(double val) { this.vowOfCullingLevel3PositiveMultiplier = Math.max(0.0, val); }

    public synchronized double getVowOfCullingLevel3NegativeMultiplier() { return vowOfCullingLevel3NegativeMultiplier; }
    public synchronized void setVowOfCullingLevel3NegativeMultiplier(double val) { this.vowOfCullingLevel3NegativeMultiplier = Math.max(0.0, val); }

    /**
     * Selects the stored multiplier for levels 1 to 3. For example, level 2 with positive false
     * gives the level-2 negative value, 0.25 by default.
     */
    public synchronized double getVowOfCullingMultiplier(int level, boolean positive) {
        return switch (level) {
            case 1 -> positive ? vowOfCullingLevel1PositiveMultiplier : vowOfCullingLevel1NegativeMultiplier;
            case 2 -> positive ? vowOfCullingLevel2PositiveMultiplier : vowOfCullingLevel2NegativeMultiplier;
            case 3 -> positive ? vowOfCullingLevel3PositiveMultiplier : vowOfCullingLevel3NegativeMultiplier;
            // Any other level, including 0 or negative numbers, gets 1.0, which leaves a value
            // unchanged when multiplied.
            default -> 1.0;
        };
    }

    /**
     * A null id becomes the empty string. Otherwise the id is trimmed, lowercased with the root
     * locale so the result does not depend on the system language, and one leading cullingcraft:
     * prefix is removed; " CullingCraft:Night_Hunt " becomes "night_hunt".
     */
    public static String normalizeRuleKey(String ruleId) {
        if (ruleId == null) return "";
        String key = ruleId.trim().toLowerCase(Locale.ROOT);
        if (key.startsWith("cullingcraft:")) {
            key = key.substring("cullingcraft:".length());
        }
        return key;
    }

    public synchronized boolean isRuleProposalsEnabled() { return enabled && enableRuleProposals; }
    public synchronized void setEnableRuleProposals(boolean enableRuleProposals) { this.enableRuleProposals = enableRuleProposals; }

    /**
     * False when the master or proposal switch is off, and always false for colony rule ids. Any
     * id not in the map counts as enabled.
     */
    public synchronized boolean isProposalRuleEnabled(String ruleId) {
        if (!isRuleProposalsEnabled()) return false;
        String key = normalizeRuleKey(ruleId);
        if (isColonyRuleKey(key)) return false;
        return proposalRules.getOrDefault(key, true);
    }

    /**
     * Exact, case-sensitive comparison, so callers should pass a key already run through
     * normalizeRuleKey, as isProposalRuleEnabled does.
     */
    public static boolean isColonyRuleKey(String key) {
        return "colony_registry".equals(key) ||
               "hunters_instinct".equals(key) ||
               "grace_period".equals(key) ||
               "no_escape".equals(key) ||
               "spatial_interference".equals(key) ||
               "cursed_nightfall".equals(key);
    }

    /**
     * A null or blank id normalizes to the empty string and is ignored. New ids are added to the
     * map and written by the next save.
     */
    public synchronized void setProposalRuleEnabled(String ruleId, boolean enabled) {
        String key = normalizeRuleKey(ruleId);
        if (!key.isEmpty()) {
            proposalRules.put(key, enabled);
        }
    }

    /**
     * Returns a read-only view rather than a copy, so later changes show through it, and iterating
     * it happens outside this object's lock.
     */
    public synchronized Map<String, Boolean> getProposalRules() {
        return Collections.unmodifiableMap(proposalRules);
    }
}
