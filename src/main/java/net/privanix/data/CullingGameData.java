package net.privanix.data;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.privanix.rule.PredefinedRule;
import net.minecraft.server.MinecraftServer;

/**
 * Persistent storage for the Culling Game, kept on the overworld.
 *
 * <h3>Data kept here</h3>
 * <ul>
 *   <li>Kogane entity per player</li>
 *   <li>Participant UUIDs and their point totals</li>
 *   <li>Entity → points configuration (including per-entity disabling)</li>
 * </ul>
 */
public class CullingGameData extends net.minecraft.class_18 {

    // ── Persistence ───────────────────────────────────────────────────────────

    private static final String STORAGE_KEY = "jjkp_culling_game";

    public static final net.minecraft.class_18.class_8645<CullingGameData> FACTORY =
            new net.minecraft.class_18.class_8645<>(
                    CullingGameData::new,
                    CullingGameData::load,
                    null
            );

    /**
     * Returns the {@link CullingGameData} instance for the OVERWORLD.
     *
     * <p>All Culling Game data is stored on the overworld, so every dimension
     * reads and writes the same store.</p>
     *
     * @param server the running server
     * @return the shared, persistent {@link CullingGameData}
     */
    public static CullingGameData get(MinecraftServer server) {
        net.minecraft.class_3218 overworld = server.method_3847(net.minecraft.class_1937.field_25179);
        return overworld.method_17983()
                .method_17924(FACTORY, STORAGE_KEY);
    }

    // ── State ─────────────────────────────────────────────────────────────────

    private final Map<UUID, UUID> koganeOwners = new java.util.LinkedHashMap<>();

    /** All participants: UUID → current point total. */
    private final Map<UUID, Integer> points = new java.util.LinkedHashMap<>();

    /** Map of participant UUID to their last known player name for offline resolution. */
    private final Map<UUID, String> playerNames = new ConcurrentHashMap<>();

    /**
     * Entity-configured rewards (includes disabled entries).
     */
    private final Map<net.minecraft.class_2960, EntityPointsEntry> entityConfig = new java.util.LinkedHashMap<>();

    // RULES STATE
    private final java.util.List<net.privanix.rule.CullingRule> customRules = new java.util.ArrayList<>();
    /** Stores the IDs of predefined rules currently active in the game. */
    private final Set<String> activeOptionalRuleIds = new java.util.LinkedHashSet<>();

    /** Stores individual cooldown expiration timestamps (ms) for the Hunter's Instinct ability. */
    private final java.util.Map<java.util.UUID, Long> huntersInstinctCooldowns = new java.util.concurrent.ConcurrentHashMap<>();

    /** Tracks the last tick in which each player's points changed. */
    private final java.util.Map<java.util.UUID, Long> lastPointChangeTicks = new java.util.concurrent.ConcurrentHashMap<>();

    /** The last tick the point leader was announced (to avoid spam). */
    private long lastPointLeaderAnnouncementTick = 0;



    /**
     * Seeded from CullingConfig at construction. load() overwrites both, falling back to 1 and 3
     * rather than the config values when the saved tag lacks them.
     */
    private int defaultHostileMin = net.privanix.config.CullingConfig.get().getDefaultHostileMinPoints();
    private int defaultHostileMax = net.privanix.config.CullingConfig.get().getDefaultHostileMaxPoints();

    // ── Scoreboard helpers ────────────────────────────────────────────────────

    private static final String OBJECTIVE_NAME = "jjkp_points";

    // ── Participants ─────────────────────────────────────────────────────────

    /**
     * Returns {@code true} if the given player is a registered Culling Game participant.
     *
     * @param player the player's UUID
     */
    public boolean isParticipant(UUID player) {
        // Membership is defined solely by having an entry in points. A participant with 0 points
        // is still a participant.
        return points.containsKey(player);
    }

    /**
     * Returns the current point total for a participant, or {@code 0} if not a participant.
     *
     * @param player the player's UUID
     */
    public int getPoints(UUID player) {
        // Non-participants also read as 0, so use isParticipant to tell them apart.
        return points.getOrDefault(player, 0);
    }

    /**
     * Returns an unmodifiable view of all participants and their point totals.
     *
     * @return map of participant UUID → points
     */
    public Map<UUID, Integer> getAllParticipants() {
        // This is a live read-only view, not a snapshot, so later point changes show through it.
        return Collections.unmodifiableMap(points);
    }

    /**
     * Returns {@code true} if the given rule ID is currently active.
     * Uses the active state set stored in NBT.
     * @param ruleId the rule ID
     * @return the active state
     */
    public boolean isRuleActive(String ruleId) {
        if (ruleId == null) return false;
        
        // Core rules are always active
        if (ruleId.startsWith("core:")) return true;

        // Core rules never need to be in the stored set. Optional rules must be stored before the
        // colony check matters.
        if (!this.activeOptionalRuleIds.contains(ruleId)) return false;

        // Colony rules only count as active while colony rules are enabled
        if (!net.privanix.rule.CullingRuleRegistry.isColonyRulesEnabled()) {
            Optional<PredefinedRule> ruleOpt = net.privanix.rule.CullingRuleRegistry.getRule(ruleId);
            if (ruleOpt.isPresent() && ruleOpt.get().isColonyDependent()) return false;
        }
        return true;
    }

    /**
     * Returns {@code true} if the stored (persistence-layer) state of a rule is currently active.
     *
     * <p>Unlike {@link #isRuleActive(String)}, this does NOT check whether
     * colony rules are enabled.</p>
     *
     * @param ruleId the rule ID
     * @return {@code true} if the rule is in the persistent active set
     */
    public boolean isRuleStoredActive(String ruleId) {
        if (ruleId == null) return false;
        if (ruleId.startsWith("core:")) return true;
        // Same as isRuleActive minus the colony gate. Use it when the question is what is saved,
        // not what is in effect.
        return this.activeOptionalRuleIds.contains(ruleId);
    }

    /**
     * Returns the raw set of optional rule IDs stored as active.
     *
     * @return unmodifiable view of the active optional rule IDs
     */
    public java.util.Set<String> getActiveOptionalRuleIds() {
        // Live read-only view of the stored set. Core rules never appear in it.
        return java.util.Collections.unmodifiableSet(this.activeOptionalRuleIds);
    }

    /**
     * Returns the remaining cooldown for a player's Hunter's Instinct ability in seconds.
     * 
     * @param uuid the player UUID
     * @return remaining seconds, or 0 if not on cooldown
     */
    public long getHunterInstinctCooldownRemaining(java.util.UUID uuid) {
        if (uuid == null) return 0;
        Long expiry = huntersInstinctCooldowns.get(uuid);
        if (expiry == null) return 0;
        // The expiry is wall-clock milliseconds, not game ticks, so a persisted cooldown keeps
        // counting down while the server is stopped.
        long diff = expiry - System.currentTimeMillis();
        // Integer division truncates. 1500 ms left reports 1 second, and 900 ms left reports 0
        // even though the cooldown has not quite expired.
        return diff > 0 ? diff / 1000 : 0;
    }

    /**
     * Sets (or refreshes) the Hunter's Instinct cooldown for a player.
     * 
     * @param uuid the player UUID
     */
    public void setHunterInstinctCooldown(java.util.UUID uuid) {
        if (uuid == null) return;
        // Multiplying by 1000L does the arithmetic in long, for example 30 seconds becomes 30000
        // ms.
        long durationMs = net.privanix.config.CullingConfig.get().getHuntersInstinctCooldownSeconds() * 1000L;
        huntersInstinctCooldowns.put(uuid, System.currentTimeMillis() + durationMs);
        this.method_80();
    }

    /**
     * Records that a player's points have changed, resetting their stagnation clock.
     * 
     * @param server running server
     * @param uuid the player UUID
     */
    public void recordPointChange(MinecraftServer server, java.util.UUID uuid) {
        if (server == null || uuid == null) return;
        // Both this method and getStagnationTicksRemaining read the tick from
        // server.method_30002(), so stored and current ticks come from the same clock.
        long currentTicks = server.method_30002().method_8510();
        this.lastPointChangeTicks.put(uuid, currentTicks);
        this.method_80();
    }

    /**
     * Returns the remaining ticks until a player's stagnation penalty applies.
     * Returns -1 if stagnation penalty is disabled in config or the player is not a participant.
     * 
     * @param server running server
     * @param uuid the player UUID
     * @return remaining ticks, or -1 if disabled
     */
    public long getStagnationTicksRemaining(MinecraftServer server, java.util.UUID uuid) {
        // Returns -1 for a null argument, a non-participant, a disabled penalty or a non-positive
        // day count.
        if (server == null || uuid == null || !this.points.containsKey(uuid)) return -1;
        
        net.privanix.config.CullingConfig config = net.privanix.config.CullingConfig.get();
        if (!config.isStagnationPenaltyEnabled()) return -1;
        
        int stagnationDays = config.getStagnationDays();
        if (stagnationDays <= 0) return -1;
        
        // Converts days to ticks at 24000 per day, so 3 days gives 72000 ticks.
        long maxStagnantTicks = stagnationDays * 24000L;
        long currentTicks = server.method_30002().method_8510();
        
        // Participants with no recorded change get their clock started at the current tick on
        // first query, so they see the full window. This write does not call method_80.
        long lastChange = lastPointChangeTicks.computeIfAbsent(uuid, k -> currentTicks);
        // Clamped so that a stored tick ahead of the current tick gives zero elapsed time rather
        // than a negative one. Remaining time therefore never exceeds the full window.
        long elapsed = Math.max(0, currentTicks - lastChange);
        
        // Returns 0 once the window has run out, for example 72000 - 80000 is clamped to 0.
        // Callers must treat 0 (penalty due) differently from -1 (not applicable).
        return Math.max(0, maxStagnantTicks - elapsed);
    }

    /**
     * Resets a player's stagnation clock to the current time.
     * 
     * @param server running server
     * @param uuid the player UUID
     */
    public void resetStagnation(MinecraftServer server, java.util.UUID uuid) {
        recordPointChange(server, uuid);
    }

    public long getLastPointChangeTick(java.util.UUID uuid) {
        return lastPointChangeTicks.getOrDefault(uuid, 0L);
    }


    public void setKogane(java.util.UUID playerUUID, java.util.UUID koganeUUID) {
        // This overwrites any previous mapping and leaves the old entity untouched.
        this.koganeOwners.put(playerUUID, koganeUUID);
        this.method_80();
    }

    public java.util.UUID getKogane(java.util.UUID playerUUID) {
        return this.koganeOwners.get(playerUUID);
    }

    public void removeKogane(java.util.UUID playerUUID) {
        // method_80 is only called when a mapping was actually removed.
        if (this.koganeOwners.remove(playerUUID) != null) {
            this.method_80();
        }
    }

    public void despawnKogane(net.minecraft.class_3222 player) {
        // The mapping is removed and persisted before the search. If the entity is not loaded in
        // any world, it stays in the world but is no longer tracked.
        java.util.UUID koganeUUID = this.koganeOwners.remove(player.method_5667());
        if (koganeUUID != null) {
            this.method_80();
            // Searches every world and stops at the first match for the UUID.
            for (net.minecraft.class_3218 level : player.method_5682().method_3738()) {
                net.minecraft.class_1297 entity = level.method_14190(koganeUUID);
                if (entity instanceof net.privanix.entity.KoganeEntity kogane) {
                    kogane.method_31472();
                    break;
                }
            }
        }
    }

    /**
     * Updates or sets the known name for a player UUID.
     *
     * @param uuid the player's UUID
     * @param name the player's name
     */
    public void updatePlayerName(java.util.UUID uuid, String name) {
        // Null or blank names are ignored. method_80 is only called when the name actually
        // changes.
        if (uuid == null || name == null || name.isBlank()) return;
        String prev = playerNames.put(uuid, name);
        if (!name.equals(prev)) {
            this.method_80();
        }
    }

    /**
     * Returns the cached name for the given UUID.
     *
     * @param uuid the player's UUID
     * @return their last known name, or {@code null} if unknown
     */
    public String getPlayerName(java.util.UUID uuid) {
        return uuid != null ? playerNames.get(uuid) : null;
    }

    /**
     * Resolves the best available name for a player UUID.
     * Tries cache, then online players, then server profile cache.
     *
     * @param server the server
     * @param uuid the player's UUID
     * @return their name, or "Unknown" if it cannot be resolved
     */
    public String resolvePlayerName(MinecraftServer server, java.util.UUID uuid) {
        if (uuid == null) return "Unknown";

        // 1. Check internal cache
        String cached = playerNames.get(uuid);
        // A blank cached name is treated as missing and falls through to the live lookups.
        if (cached != null && !cached.isBlank()) return cached;

        if (server != null) {
            // 2. Check online players
            net.minecraft.class_3222 online = server.method_3760().method_14602(uuid);
            if (online != null) {
                String name = online.method_7334().getName();
                // A name found online or in the profile cache is cached, and so persisted, through
                // updatePlayerName.
                updatePlayerName(uuid, name);
                return name;
            }

            // 3. Check server profile cache
            if (server.method_3793() != null) {
                java.util.Optional<com.mojang.authlib.GameProfile> profile = server.method_3793().method_14512(uuid);
                // Profile entries are only accepted with a non-blank name.
                if (profile.isPresent() && profile.get().getName() != null && !profile.get().getName().isBlank()) {
                    String name = profile.get().getName();
                    updatePlayerName(uuid, name);
                    return name;
                }
            }
        }

        // The "Unknown" fallback is never cached.
        return "Unknown";
    }

    /**
     * Returns the last tick the point leader was announced.
     */
    public long getLastPointLeaderAnnouncementTick() {
        return lastPointLeaderAnnouncementTick;
    }

    /**
     * Sets the last tick the point leader was announced.
     * @param tick the tick number
     */
    public void setLastPointLeaderAnnouncementTick(long tick) {
        this.lastPointLeaderAnnouncementTick = tick;
        this.method_80();
    }

    // ── Mutations ─────────────────────────────────────────────────────────────

    /**
     * Registers a player in the Culling Game, seeds their scoreboard entry,
     * and persists the change.
     *
     * @param server the running server
     * @param player the player's UUID
     */
    public void join(MinecraftServer server, UUID player) {
        // Looks up the name from the online player first, then the server profile cache. It may
        // stay null, in which case no name is cached.
        String name = null;
        if (server != null) {
            net.minecraft.class_3222 online = server.method_3760().method_14602(player);
            if (online != null) {
                name = online.method_7334().getName();
            } else if (server.method_3793() != null) {
                java.util.Optional<com.mojang.authlib.GameProfile> p = server.method_3793().method_14512(player);
                if (p.isPresent()) name = p.get().getName();
            }
        }
        join(server, player, name);
    }

    /**
     * Registers a player in the Culling Game with a specific name, seeds their scoreboard entry,
     * and persists the change.
     *
     * @param server the running server
     * @param player the player's UUID
     * @param name the player's current name
     */
    public void join(MinecraftServer server, UUID player, String name) {
        if (player == null) return;
        // Existing participants may call join even while joining is disabled. For them it only
        // refreshes the cached name.
        if (!points.containsKey(player) && !net.privanix.config.CullingConfig.get().isJoiningEnabled()) return;

        if (name != null && !name.isBlank()) {
            // For an existing participant the name is stored without calling method_80. Only new
            // participants trigger it below.
            playerNames.put(player, name);
        }

        // Only new participants get a fresh record
        if (!points.containsKey(player)) {
            // The points entry must exist before syncScoreboard, which reads getPoints. The leader
            // check runs last so it sees the new participant.
            points.put(player, 0);
            recordPointChange(server, player);
            this.method_80();
            syncScoreboard(server, player);
            net.privanix.rule.CullingRuleEnforcer.checkPointLeaderChange(server, this);
        }
    }

    /**
     * Removes a player from the Culling Game, clears their scoreboard entry,
     * and persists the change.
     *
     * @param server the running server
     * @param player the player's UUID
     */
    public void leave(MinecraftServer server, UUID player) {
        // Leaving drops the points, stagnation clock and cached name. The Kogane mapping and the
        // Hunter's Instinct cooldown are kept.
        if (points.remove(player) != null) {
            lastPointChangeTicks.remove(player);
            playerNames.remove(player);
            this.method_80();
            // The scoreboard entry is only cleared if the player is online.
            clearScoreboard(server, player);
            net.privanix.rule.CullingRuleEnforcer.checkPointLeaderChange(server, this);
        }
    }

    /**
     * Adds (or subtracts, if negative) an amount of points for a player,
     * updates their scoreboard entry, and persists the change.
     * No-op if the player is not a registered participant.
     *
     * @param server the running server
     * @param player the player's UUID
     * @param amount the raw delta to apply
     */
    public void addPoints(MinecraftServer server, UUID player, int amount) {
        // A zero delta changes nothing and does not reset the stagnation clock.
        if (amount == 0) return;
        if (!points.containsKey(player)) return;
        points.merge(player, amount, Integer::sum);
        // Clamp at zero
        if (points.get(player) < 0) points.put(player, 0);
        // Any non-zero change resets the stagnation clock, including a loss.
        recordPointChange(server, player);
        this.method_80();
        syncScoreboard(server, player);
        net.privanix.rule.CullingRuleEnforcer.checkPointLeaderChange(server, this);
    }

    /**
     * Transfers an amount of points from one player to another.
     * Enforces config range and participant check.
     */
    public boolean transfer(MinecraftServer server, UUID from, UUID to, int amount) {
        net.privanix.config.CullingConfig config = net.privanix.config.CullingConfig.get();
        if (!config.isPointTransfersEnabled()) return false;
        if (!isRuleActive("cullingcraft:point_transfer")) return false;

        int min = config.getMinPointTransfer();
        int max = config.getMaxPointTransfer();
        // Both bounds are inclusive. With min 1 and max 100, 100 is accepted and 101 is rejected.
        if (amount < min || amount > max) return false;
        // A player cannot transfer to themselves. Both sides must already be participants.
        if (from.equals(to)) return false;
        if (!points.containsKey(from) || !points.containsKey(to)) return false;

        // Check balance
        if (points.get(from) < amount) return false;

        // Execute transfer
        points.merge(from, -amount, Integer::sum);
        // No clamp is needed because the balance check above guarantees the sender ends at 0 or
        // more.
        points.merge(to, amount, Integer::sum);
        
        // Update tracking
        recordPointChange(server, from);
        recordPointChange(server, to);
        this.method_80();
        syncScoreboard(server, from);
        syncScoreboard(server, to);
        net.privanix.rule.CullingRuleEnforcer.checkPointLeaderChange(server, this);

        return true;
    }

    public int steal(MinecraftServer server, UUID victim, UUID killer, int divisor) {
        // A non-positive divisor is treated as 1, which takes the victim's whole total.
        if (divisor <= 0) divisor = 1;
        if (!points.containsKey(victim) || !points.containsKey(killer)) return 0;

        // Integer division: 7 points with divisor 2 steals 3 and leaves the victim with 4.
        int stolen = points.get(victim) / divisor;
        // A victim with fewer points than the divisor loses nothing, for example 2 / 3 gives 0,
        // and no state changes.
        if (stolen <= 0) return 0;

        points.merge(victim, -stolen, Integer::sum);
        points.merge(killer, stolen, Integer::sum);

        recordPointChange(server, victim);
        recordPointChange(server, killer);
        this.method_80();
        syncScoreboard(server, victim);
        syncScoreboard(server, killer);
        net.privanix.rule.CullingRuleEnforcer.checkPointLeaderChange(server, this);

        return stolen;
    }

    // ── Scoreboard helpers ────────────────────────────────────────────────────

    /**
     * Updates the sidebar scoreboard entry for the given player.
     * No-op if the player is offline.
     */
    public void syncScoreboard(MinecraftServer server, UUID playerUUID) {
        // Offline players get no scoreboard update here. Their entry is only written on a later
        // sync while they are online.
        net.minecraft.class_3222 player = server.method_3760().method_14602(playerUUID);
        if (player == null) return;

        // The objective is created lazily the first time any online player is synced.
        net.minecraft.class_266 objective = getOrCreateObjective(server.method_3845());
        server.method_3845()
                .method_1180(player, objective)
                .method_55410(getPoints(playerUUID));
    }

    /**
     * Removes the sidebar scoreboard entry for the given player.
     * No-op if the player is offline or the objective does not exist yet.
     */
    private void clearScoreboard(MinecraftServer server, UUID playerUUID) {
        net.minecraft.class_3222 player = server.method_3760().method_14602(playerUUID);
        if (player == null) return;

        net.minecraft.class_269 scoreboard = server.method_3845();
        // Unlike syncScoreboard, clearing never creates the objective.
        net.minecraft.class_266 objective = scoreboard.method_1170(OBJECTIVE_NAME);
        if (objective != null) {
            scoreboard.method_1155(player, objective);
        }
    }

    /**
     * Returns the sidebar objective, creating it if it does not yet exist.
     */
    private static net.minecraft.class_266 getOrCreateObjective(net.minecraft.class_269 scoreboard) {
        net.minecraft.class_266 objective = scoreboard.method_1170(OBJECTIVE_NAME);
        if (objective == null) {
            objective = scoreboard.method_1168(
                    OBJECTIVE_NAME,
                    net.minecraft.class_274.field_1468,
                    net.minecraft.class_2561.method_43470("Culling Points"),
                    net.minecraft.class_274.class_275.field_1472,
                    true,
                    null
            );
        }
        return objective;
    }



    // ── Getters ───────────────────────────────────────────────────────────────

    public int getDefaultHostileMin() { return defaultHostileMin; }
    public int getDefaultHostileMax() { return defaultHostileMax; }

    public Map<net.minecraft.class_2960, EntityPointsEntry> getEntityConfig() {
        return Collections.unmodifiableMap(entityConfig);
    }

    /**
     * Returns the points configuration for a given entity.
     *
     * If the entity is explicitly configured, that configuration is used
     * (or nothing, if the entry is disabled).
     *
     * Otherwise, hostile mobs and mobs meeting the extra reward condition
     * use the default min/max values; all other mobs grant no points.
     */
    public Optional<EntityPointsEntry> lookupEntityReward(
            net.minecraft.class_2960 entityId,
            net.minecraft.class_1311 category,
            boolean extraRewardCondition
    ) {
        // An explicit entry always wins over the category. A disabled entry is how a hostile mob
        // is made to grant nothing.
        final EntityPointsEntry configured = entityConfig.get(entityId);
        if (configured != null) {
            return configured.enabled()
                    ? Optional.of(configured)
                    : Optional.empty();
        }

        // Hostile mobs reward points automatically.
        if (category == net.minecraft.class_1311.field_6302 || extraRewardCondition) {
            // A fresh entry is built on each call, so changes to the default range apply
            // immediately.
            return Optional.of(new EntityPointsEntry(
                defaultHostileMin,
                defaultHostileMax,
                true
            ));
        }

        // Other unconfigured mobs grant no points.
        return Optional.empty();
    }

    /**
     * Replaces the default hostile range and the full entity config wholesale.
     *
     * @param newDefaultMin new minimum for unlisted hostile mobs
     * @param newDefaultMax new maximum for unlisted hostile mobs
     * @param newEntries    the complete replacement entity configuration map
     */
    public void replaceEntityConfig(int newDefaultMin, int newDefaultMax,
                                    Map<net.minecraft.class_2960, EntityPointsEntry> newEntries) {
        // Minimum is clamped at 0 and maximum is kept at or above it: (-2, -5) becomes (0, 0), and
        // (4, 2) becomes (4, 4).
        this.defaultHostileMin = Math.max(0, newDefaultMin);
        this.defaultHostileMax = Math.max(this.defaultHostileMin, newDefaultMax);
        // This replaces the configuration rather than merging it. Entities left out of newEntries
        // fall back to the default-range logic.
        this.entityConfig.clear();
        this.entityConfig.putAll(newEntries);
        this.method_80();
    }

    // ── RULES ──────────────────────────────────────────────────────────────────

    /**
     * Returns a joined list of all baseline rules and custom rules.
     * 
     * @return unmodifiable list of all rules
     */
    public java.util.List<net.privanix.rule.CullingRule> getAllRules() {
        // Baseline rules come first and custom rules after them. The rule numbers assigned below
        // assume this combined count.
        java.util.List<net.privanix.rule.CullingRule> all = new java.util.ArrayList<>(net.privanix.rule.CullingRule.BASELINE_RULES);
        all.addAll(customRules);
        return java.util.Collections.unmodifiableList(all);
    }

    /**
     * Proposes a rule from the registry catalog to be enacted.
     * The player is automatically deducted points.
     * 
     * @param server the running server
     * @param author the player proposing the rule
     * @param ruleId the registry ID of the rule to propose
     * @return true if the proposal was successful, false if insufficient points or invalid rule
     */
    public boolean proposeCatalogRule(MinecraftServer server, net.minecraft.class_3222 author, String ruleId) {
        if (author == null || ruleId == null || ruleId.isBlank()) return false;
        
        // Ensure rule proposals are enabled in config
        if (!net.privanix.config.CullingConfig.get().isRuleProposalsEnabled()) {
            author.method_43496(net.minecraft.class_2561.method_43470("[KOGANE] Proposing rules is currently disabled on this server.").method_27692(net.minecraft.class_124.field_1061));
            return false;
        }

        // Check if specifically disabled via config
        if (!net.privanix.config.CullingConfig.get().isProposalRuleEnabled(ruleId)) {
            author.method_43496(net.minecraft.class_2561.method_43470("[KOGANE] Proposing this rule is disabled in the server config.").method_27692(net.minecraft.class_124.field_1061));
            return false;
        }

        Optional<PredefinedRule> ruleOpt = net.privanix.rule.CullingRuleRegistry.getRule(ruleId);
        if (ruleOpt.isEmpty()) return false;

        PredefinedRule def = ruleOpt.get();

        // Colony rules cannot be proposed
        if (def.isColonyDependent()) {
            author.method_43496(net.minecraft.class_2561.method_43470("[KOGANE] Colony rules cannot be proposed.").method_27692(net.minecraft.class_124.field_1061));
            return false;
        }

        // Core rules count as active, so they cannot be proposed either. Unknown IDs,
        // already-active rules and insufficient points return false without a message.
        if (this.isRuleActive(ruleId)) return false;

        // Deduct points (enforce config cost)
        int cost = net.privanix.config.CullingConfig.get().getRuleProposalCost();
        java.util.UUID uuid = author.method_5667();
        // Only participants can propose. A balance exactly equal to the cost is enough.
        if (!points.containsKey(uuid) || points.get(uuid) < cost) return false;

        // Points are deducted before the rule is built. Nothing below returns false, so a
        // deduction is never left without a rule.
        points.merge(uuid, -cost, Integer::sum);
        recordPointChange(server, uuid);

        // Create new rule instance
        int nextNum = net.privanix.rule.CullingRule.BASELINE_RULES.size() + customRules.size() + 1;
        net.privanix.rule.CullingRule newRule = new net.privanix.rule.CullingRule(
                nextNum,
                def.name(),
                def.tag(),
                def.description(),
                uuid,
                author.method_7334().getName(),
                System.currentTimeMillis(),
                def.id()
        );

        customRules.add(newRule);
        // Catalog rules become active as soon as they are proposed, with no further step.
        activeOptionalRuleIds.add(ruleId); // Normal rules are activated immediately
        this.method_80();

        // Sync points to scoreboard immediately
        syncScoreboard(server, uuid);

        // Broadcast to chat
        this.broadcastRuleAdded(server, author.method_7334().getName(), newRule);

        // Special immediate effects
        if ("cullingcraft:point_leader".equals(ruleId)) {
            // This rule gets an immediate enforcement hook on top of being marked active.
            net.privanix.rule.CullingRuleEnforcer.onPointLeaderEnacted(server, this);
        }

        return true;
    }

    /**
     * Serverwide deactivation of a rule. Charges the actor for the revocation.
     * 
     * @param server the running server
     * @param player the actor revoking the rule
     * @param ruleId the registry ID of the rule to revoke
     * @return true if successful
     */
    public boolean revokeRule(MinecraftServer server, net.minecraft.class_3222 player, String ruleId) {
        if (player == null || ruleId == null) return false;
        
        // Revoking requires the rule revocation rule to be active
        if (!isRuleActive("cullingcraft:rule_revocation")) return false;

        // Core rules and the revocation rule itself cannot be revoked
        if (ruleId.startsWith("core:") || ruleId.equals("cullingcraft:rule_revocation")) {
            return false;
        }

        // Checks the stored set, not isRuleActive, so a colony rule can be revoked while colony
        // rules are disabled.
        if (!activeOptionalRuleIds.contains(ruleId)) return false;

        // Charge for control
        int cost = net.privanix.config.CullingConfig.get().getRuleRevocationCost();
        java.util.UUID uuid = player.method_5667();
        if (!points.containsKey(uuid) || points.get(uuid) < cost) return false;

        points.merge(uuid, -cost, Integer::sum);
        recordPointChange(server, uuid);

        // Remove rule
        activeOptionalRuleIds.remove(ruleId);
        // Removes every custom rule carrying this ID, so load() will not reactivate it.
        customRules.removeIf(r -> ruleId.equals(r.ruleId()));

        // Tear down the rule's effects
        net.privanix.rule.CullingRuleEnforcer.onRuleRevoked(server, ruleId);

        this.method_80();
        syncScoreboard(server, uuid);
        broadcastRuleRevoked(server, player.method_7334().getName(), ruleId);

        return true;
    }

    /**
     * Admin command to forcibly enact a rule without initiator or point cost.
     * 
     * @param server the running server
     * @param ruleId the registry ID
     */
    public void adminAddRule(MinecraftServer server, String ruleId) {
        // Unlike proposeCatalogRule, this skips the config switches, the colony restriction and
        // the point cost, and records a null author UUID.
        if (ruleId == null || activeOptionalRuleIds.contains(ruleId)) return;

        Optional<PredefinedRule> ruleOpt = net.privanix.rule.CullingRuleRegistry.getRule(ruleId);
        if (ruleOpt.isEmpty()) return;
        PredefinedRule def = ruleOpt.get();

        int nextNum = net.privanix.rule.CullingRule.BASELINE_RULES.size() + customRules.size() + 1;
        net.privanix.rule.CullingRule newRule = new net.privanix.rule.CullingRule(
                nextNum,
                def.name(),
                def.tag(),
                def.description(),
                null,
                "Server Admin",
                System.currentTimeMillis(),
                def.id()
        );

        customRules.add(newRule);
        activeOptionalRuleIds.add(ruleId);
        this.method_80();

        broadcastRuleAdded(server, "Server Admin", newRule);

        if ("cullingcraft:point_leader".equals(ruleId)) {
            net.privanix.rule.CullingRuleEnforcer.onPointLeaderEnacted(server, this);
        }
    }

    /**
     * Admin command to forcibly remove a rule.
     * 
     * @param server the running server
     * @param ruleId the ID to remove
     */
    public void adminRemoveRule(MinecraftServer server, String ruleId) {
        // Core rules are never in the stored set, so they cannot be removed here.
        if (ruleId == null || !activeOptionalRuleIds.contains(ruleId)) return;

        activeOptionalRuleIds.remove(ruleId);
        customRules.removeIf(r -> ruleId.equals(r.ruleId()));

        net.privanix.rule.CullingRuleEnforcer.onRuleRevoked(server, ruleId);

        this.method_80();
        broadcastRuleRevoked(server, "Server Admin", ruleId);
    }

    /**
     * Proposes a new custom rule for the game.
     * The player is automatically deducted points.
     * 
     * @param server the running server
     * @param author the player proposing the rule
     * @param tag the short tag for the rule
     * @param description the full rule text
     * @return true if the rule was added successfully, false if insufficient points or invalid input
     */
    public boolean addRule(MinecraftServer server, net.minecraft.class_3222 author, String tag, String description) {
        // Free-text rules have no rule ID, so they never enter activeOptionalRuleIds and cannot be
        // revoked by ID.
        if (author == null || description == null || description.isBlank()) return false;

        // Deduct points (enforce config cost)
        int cost = net.privanix.config.CullingConfig.get().getRuleProposalCost();
        java.util.UUID uuid = author.method_5667();
        if (!points.containsKey(uuid) || points.get(uuid) < cost) {
            return false;
        }

        points.merge(uuid, -cost, Integer::sum);
        recordPointChange(server, uuid);

        // Create new rule
        int nextNum = net.privanix.rule.CullingRule.BASELINE_RULES.size() + customRules.size() + 1;
        // The tag is trimmed and upper-cased, so " pvp " becomes "PVP". A null or blank tag
        // becomes "RULE".
        String cleanTag = (tag == null || tag.isBlank()) ? "RULE" : tag.trim().toUpperCase(java.util.Locale.ROOT);
        String cleanDesc = description.trim();

        net.privanix.rule.CullingRule newRule = new net.privanix.rule.CullingRule(
                nextNum,
                "Rule " + nextNum,
                cleanTag,
                cleanDesc,
                uuid,
                author.method_7334().getName(),
                System.currentTimeMillis()
        );

        customRules.add(newRule);
        this.method_80();

        // Sync points to scoreboard immediately
        syncScoreboard(server, uuid);

        // Broadcast to chat
        this.broadcastRuleAdded(server, author.method_7334().getName(), newRule);

        return true;
    }

    /**
     * Broadcasts a serverwide announcement when a rule is added.
     */
    private void broadcastRuleAdded(MinecraftServer server, String authorName, net.privanix.rule.CullingRule rule) {
        net.minecraft.class_2561 header = net.minecraft.class_2561.method_43470("§6§l[KOGANE] §eA new rule has been added to the Culling Game by §f" + authorName + "§e!");
        net.minecraft.class_2561 ruleBody = net.minecraft.class_2561.method_43470("§6§l" + rule.title() + " §7[" + rule.tag() + "]: §f" + rule.description());

        // The announcement goes to every online player, not only participants.
        for (net.minecraft.class_3222 player : server.method_3760().method_14571()) {
            player.method_43496(header);
            player.method_43496(ruleBody);
            player.method_17356(
                    net.minecraft.class_3417.field_15195,
                    net.minecraft.class_3419.field_15248,
                    1.0f,
                    1.0f
            );
        }
    }

    /**
     * Broadcasts a serverwide announcement when a rule is revoked.
     */
    private void broadcastRuleRevoked(MinecraftServer server, String authorName, String ruleId) {
        java.util.Optional<net.privanix.rule.PredefinedRule> ruleOpt = net.privanix.rule.CullingRuleRegistry.getRule(ruleId);
        // Falls back to the raw ID when the registry has no rule with that ID.
        String ruleName = ruleOpt.map(net.privanix.rule.PredefinedRule::name).orElse(ruleId);

        net.minecraft.class_2561 header = net.minecraft.class_2561.method_43470("§c§l[KOGANE] §eA rule has been REVOKED from the Culling Game by §f" + authorName + "§e!");
        net.minecraft.class_2561 ruleBody = net.minecraft.class_2561.method_43470("§c§lRule [" + ruleName + "] §eis no longer in effect.");

        for (net.minecraft.class_3222 p : server.method_3760().method_14571()) {
            p.method_43496(header);
            p.method_43496(ruleBody);
            p.method_17356(net.minecraft.class_3417.field_19344, net.minecraft.class_3419.field_15248, 1.0f, 1.0f);
        }
    }

    // ── NBT ──────────────────────────────────────────────────────────────────

    public static CullingGameData load(net.minecraft.class_2487 tag, net.minecraft.class_7225.class_7874 registries) {
        // Every key read here must match the key written in method_75. Renaming one without the
        // other silently loses that data.
        CullingGameData data = new CullingGameData();

        // Load koganes
        net.minecraft.class_2499 koganes = tag.method_10554("Koganes", 10);
        for (net.minecraft.class_2520 t : koganes) {
            net.minecraft.class_2487 koganeTag = (net.minecraft.class_2487) t;
            // Kogane entries missing either UUID are skipped.
            if (koganeTag.method_25928("Player") && koganeTag.method_25928("Kogane")) {
                data.koganeOwners.put(koganeTag.method_25926("Player"), koganeTag.method_25926("Kogane"));
            }
        }

        // Load points
        net.minecraft.class_2499 playerList = tag.method_10554("Points", 10);
        for (int i = 0; i < playerList.size(); i++) {
            net.minecraft.class_2487 entry = playerList.method_10602(i);
            java.util.UUID pid = entry.method_25926("Player");
            data.points.put(pid, entry.method_10550("Points"));
            if (entry.method_10545("Name")) {
                data.playerNames.put(pid, entry.method_10558("Name"));
            }
        }

        // Load persistent player names if present (from a separate list)
        if (tag.method_10573("PlayerNames", 9)) {
            net.minecraft.class_2499 namesList = tag.method_10554("PlayerNames", 10);
            for (int i = 0; i < namesList.size(); i++) {
                net.minecraft.class_2487 entry = namesList.method_10602(i);
                if (entry.method_25928("Player") && entry.method_10545("Name")) {
                    data.playerNames.put(entry.method_25926("Player"), entry.method_10558("Name"));
                }
            }
        }

        // Load leader announcement tick
        data.lastPointLeaderAnnouncementTick = tag.method_10545("LastPointLeaderAnnouncementTick")
                ? tag.method_10537("LastPointLeaderAnnouncementTick") : 0;

        // Load points config
        data.defaultHostileMin = tag.method_10545("DefaultHostileMin") ? tag.method_10550("DefaultHostileMin") : 1;
        data.defaultHostileMax = tag.method_10545("DefaultHostileMax") ? tag.method_10550("DefaultHostileMax") : 3;

        // Load entity config
        net.minecraft.class_2499 entityList = tag.method_10554("EntityConfig", 10);
        for (int i = 0; i < entityList.size(); i++) {
            net.minecraft.class_2487 entry = entityList.method_10602(i);
            net.minecraft.class_2960 id = net.minecraft.class_2960.method_60654(entry.method_10558("Entity"));
            data.entityConfig.put(id, new EntityPointsEntry(entry.method_10550("Min"), entry.method_10550("Max"), entry.method_10577("Enabled")));
        }

        // Load custom rules
        net.minecraft.class_2499 rulesList = tag.method_10554("CustomRules", 10);
        for (int i = 0; i < rulesList.size(); i++) {
            data.customRules.add(net.privanix.rule.CullingRule.fromNbt(rulesList.method_10602(i)));
        }

        // Load active optional rules
        net.minecraft.class_2499 activeRulesList = tag.method_10554("ActiveOptionalRules", 10);
        for (int i = 0; i < activeRulesList.size(); i++) {
            data.activeOptionalRuleIds.add(activeRulesList.method_10602(i).method_10558("Id"));
        }

        // Load cooldowns
        net.minecraft.class_2499 cdList = tag.method_10554("HunterCooldowns", 10);
        for (int i = 0; i < cdList.size(); i++) {
            net.minecraft.class_2487 cdTag = cdList.method_10602(i);
            if (cdTag.method_25928("Player")) {
                // Only cooldowns still in the future were written, so expired ones do not come
                // back.
                data.huntersInstinctCooldowns.put(cdTag.method_25926("Player"), cdTag.method_10537("Expiry"));
            }
        }

        // Load stagnation timestamps
        net.minecraft.class_2499 stagList = tag.method_10554("LastPointChangeTicks", 10);
        for (int i = 0; i < stagList.size(); i++) {
            net.minecraft.class_2487 sTag = stagList.method_10602(i);
            if (sTag.method_25928("Player")) {
                data.lastPointChangeTicks.put(sTag.method_25926("Player"), sTag.method_10537("Ticks"));
            }
        }


        // Every non-core custom rule with a rule ID is marked as active.
        for (net.privanix.rule.CullingRule r : data.customRules) {
            if (r.ruleId() != null && !r.ruleId().isBlank() && !r.isCoreRule()) {
                data.activeOptionalRuleIds.add(r.ruleId());
            }
        }

        return data;
    }

    @Override
    public net.minecraft.class_2487 method_75(net.minecraft.class_2487 tag, net.minecraft.class_7225.class_7874 registries) {
        // Save the Koganes
        net.minecraft.class_2499 koganes = new net.minecraft.class_2499();
        for (Map.Entry<java.util.UUID, java.util.UUID> entry : koganeOwners.entrySet()) {
            net.minecraft.class_2487 koganeTag = new net.minecraft.class_2487();
            koganeTag.method_25927("Player", entry.getKey());
            koganeTag.method_25927("Kogane", entry.getValue());
            koganes.add(koganeTag);
        }
        tag.method_10566("Koganes", koganes);

        // Save the Points
        net.minecraft.class_2499 playerList = new net.minecraft.class_2499();
        // points preserves insertion order, so participants are saved and reloaded in join order.
        for (Map.Entry<java.util.UUID, Integer> entry : points.entrySet()) {
            net.minecraft.class_2487 entryTag = new net.minecraft.class_2487();
            entryTag.method_25927("Player", entry.getKey());
            entryTag.method_10569("Points", entry.getValue());
            // Names are written both beside the points and in the PlayerNames list. The list also
            // covers UUIDs that are not participants.
            String name = playerNames.get(entry.getKey());
            if (name != null && !name.isBlank()) {
                entryTag.method_10582("Name", name);
            }
            playerList.add(entryTag);
        }
        tag.method_10566("Points", playerList);

        // Save persistent player names to a separate list for offline resolution
        net.minecraft.class_2499 namesList = new net.minecraft.class_2499();
        for (Map.Entry<java.util.UUID, String> entry : playerNames.entrySet()) {
            net.minecraft.class_2487 entryTag = new net.minecraft.class_2487();
            entryTag.method_25927("Player", entry.getKey());
            entryTag.method_10582("Name", entry.getValue());
            namesList.add(entryTag);
        }
        // PlayerNames is always written, so a reload finds the list load() checks for.
        tag.method_10566("PlayerNames", namesList);

        // Save leader announcement tick
        tag.method_10544("LastPointLeaderAnnouncementTick", lastPointLeaderAnnouncementTick);

        // Save points config
        tag.method_10569("DefaultHostileMin", defaultHostileMin);
        tag.method_10569("DefaultHostileMax", defaultHostileMax);

        // Save entity config
        net.minecraft.class_2499 entityList = new net.minecraft.class_2499();
        for (Map.Entry<net.minecraft.class_2960, EntityPointsEntry> entry : entityConfig.entrySet()) {
            net.minecraft.class_2487 entryTag = new net.minecraft.class_2487();
            entryTag.method_10582("Entity", entry.getKey().toString());
            entryTag.method_10569("Min", entry.getValue().min());
            entryTag.method_10569("Max", entry.getValue().max());
            entryTag.method_10556("Enabled", entry.getValue().enabled());
            entityList.add(entryTag);
        }
        tag.method_10566("EntityConfig", entityList);

        // Save custom rules
        net.minecraft.class_2499 rulesList = new net.minecraft.class_2499();
        for (net.privanix.rule.CullingRule rule : customRules) {
            rulesList.add(rule.toNbt());
        }
        tag.method_10566("CustomRules", rulesList);

        // Save active optional rules
        net.minecraft.class_2499 activeRulesList = new net.minecraft.class_2499();
        for (String activeId : activeOptionalRuleIds) {
            net.minecraft.class_2487 entry = new net.minecraft.class_2487();
            entry.method_10582("Id", activeId);
            activeRulesList.add(entry);
        }
        tag.method_10566("ActiveOptionalRules", activeRulesList);

        // Save cooldowns (only if in the future)
        net.minecraft.class_2499 cdList = new net.minecraft.class_2499();
        // Expired cooldowns are dropped from the saved data only. The in-memory map keeps them.
        long now = System.currentTimeMillis();
        for (Map.Entry<java.util.UUID, Long> entry : huntersInstinctCooldowns.entrySet()) {
            if (entry.getValue() > now) {
                net.minecraft.class_2487 cdTag = new net.minecraft.class_2487();
                cdTag.method_25927("Player", entry.getKey());
                cdTag.method_10544("Expiry", entry.getValue());
                cdList.add(cdTag);
            }
        }
        tag.method_10566("HunterCooldowns", cdList);

        // Save stagnation timestamps
        net.minecraft.class_2499 stagList = new net.minecraft.class_2499();
        // Every stored clock is saved. Entries are only removed when a participant leaves.
        for (Map.Entry<java.util.UUID, Long> entry : lastPointChangeTicks.entrySet()) {
            net.minecraft.class_2487 sTag = new net.minecraft.class_2487();
            sTag.method_25927("Player", entry.getKey());
            sTag.method_10544("Ticks", entry.getValue());
            stagList.add(sTag);
        }
        tag.method_10566("LastPointChangeTicks", stagList);

        return tag;
    }
}
