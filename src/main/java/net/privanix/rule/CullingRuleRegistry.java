/*
 * Builds a fixed rule catalog during class initialization: each public constant is constructed and
 * passed to register, which files it in an insertion-ordered map keyed by its id and returns the
 * same object. Lookups by id and getAllRegisteredRules see all twenty-one rules. getAllRules and
 * getByCategory leave out the colony-dependent ones. The colony-rule gate is read from
 * CullingConfig on each call.
 */
package net.privanix.rule;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.privanix.config.CullingConfig;

/**
 * Culling Rules: Central service for managing predefined rule catalog.
 * Provides rule lookup and enumeration capabilities.
 */
public class CullingRuleRegistry {

    public static boolean ENABLE_COLONY_RULES = false;

    /**
     * Runtime colony-rule feature gate backed by config.
     */
    public static boolean isColonyRulesEnabled() {
        // The value comes from CullingConfig on every call rather than being cached, so it follows
        // whatever the config holds at that moment.
        return CullingConfig.get().isColonyRulesEnabled();
    }

    // Registered rules, in registration order
    private static final Map<String, PredefinedRule> RULES = new LinkedHashMap<>();

    // Information Rules
    public static final PredefinedRule POINT_TRANSFER = register(new PredefinedRule(
            "cullingcraft:point_transfer", "Point Transfer", CullingRuleCategory.INFORMATION, "TRANSFER",
            "Allows registered participants to transfer their available points to another registered participant through Kogane."
    ));

    /**
     * The five-argument constructor uses the description as both short and full text, a proposal
     * cost of 100, removable true and colony-dependent false; most constants here are built this
     * way.
     */
    public static final PredefinedRule PLAYER_DISCLOSURE = register(new PredefinedRule(
            "cullingcraft:player_disclosure", "Player Disclosure", CullingRuleCategory.INFORMATION, "INFO",
            "Allows a player to ask Kogane for another registered participant's current point total."
    ));

    /**
     * The trailing true selects the six-argument constructor, which marks the rule
     * colony-dependent: getRule and getAllRegisteredRules still return it, but getAllRules and
     * getByCategory omit it.
     */
    public static final PredefinedRule COLONY_REGISTRY = register(new PredefinedRule(
            "cullingcraft:colony_registry", "Colony Registry", CullingRuleCategory.INFORMATION, "ROSTER",
            "Allows players to view a list of registered participants currently inside a selected colony.", true
    ));

    /**
     * Also colony-dependent; the durations in the description are display text only, and nothing
     * in this class enforces them.
     */
    public static final PredefinedRule HUNTERS_INSTINCT = register(new PredefinedRule(
            "cullingcraft:hunters_instinct", "Hunter's Instinct", CullingRuleCategory.INFORMATION, "TRACKING",
            "Track a target's approximate direction for 45 seconds, updating periodically, with a 5-minute cooldown.", true
    ));

    /**
     * Not colony-dependent, so it appears in getAllRules and under INFORMATION in getByCategory.
     */
    public static final PredefinedRule POINT_LEADER = register(new PredefinedRule(
            "cullingcraft:point_leader", "Point Leader", CullingRuleCategory.INFORMATION, "ANNOUNCE",
            "Every 10 minutes, and whenever leadership changes, Kogane publicly announces the participant holding the most points."
    ));

    // Combat Rules

    public static final PredefinedRule BOUNTY_HUNTER = register(new PredefinedRule(
            "cullingcraft:bounty_hunter", "Bounty Hunter", CullingRuleCategory.COMBAT, "BOUNTY",
            "Eliminating a registered participant holding at least 50 points grants an additional 10 points."
    ));

    public static final PredefinedRule UNDERDOGS_RESOLVE = register(new PredefinedRule(
            "cullingcraft:underdogs_resolve", "Underdog's Resolve", CullingRuleCategory.COMBAT, "UNDERDOG",
            "Eliminating a participant who has at least 25 more points than the attacker grants an additional 8 points."
    ));

    public static final PredefinedRule NIGHT_HUNT = register(new PredefinedRule(
            "cullingcraft:night_hunt", "Night Hunt", CullingRuleCategory.COMBAT, "NIGHT",
            "Eliminating another participant during Minecraft nighttime grants an additional 5 points."
    ));

    public static final PredefinedRule BINDING_DUEL = register(new PredefinedRule(
            "cullingcraft:binding_duel", "Binding Duel", CullingRuleCategory.COMBAT, "DUEL",
            "Two registered players can initiate a consensual duel through Kogane with wagers of 10, 25, 50, or 100 points."
    ));

    public static final PredefinedRule GRACE_PERIOD = register(new PredefinedRule(
            "cullingcraft:grace_period", "Grace Period", CullingRuleCategory.COMBAT, "GRACE",
            "New participants entering a colony receive 90 seconds of PvP protection against other participants.", true
    ));

    // Movement Rules

    public static final PredefinedRule NO_ESCAPE = register(new PredefinedRule(
            "cullingcraft:no_escape", "No Escape", CullingRuleCategory.MOVEMENT, "TRAP",
            "After a participant engages in PvP, they cannot escape through portals or teleportation for 30 seconds.", true
    ));

    /**
     * Of the four MOVEMENT rules, getByCategory(MOVEMENT) returns only this one and
     * REVEALED_INTENT, since NO_ESCAPE and SPATIAL_INTERFERENCE are colony-dependent.
     */
    public static final PredefinedRule RESTRICTED_FLIGHT = register(new PredefinedRule(
            "cullingcraft:restricted_flight", "Restricted Flight", CullingRuleCategory.MOVEMENT, "FLIGHT",
            "Players cannot initiate or continue Elytra gliding while actively engaged in PvP combat."
    ));

    public static final PredefinedRule SPATIAL_INTERFERENCE = register(new PredefinedRule(
            "cullingcraft:spatial_interference", "Spatial Interference", CullingRuleCategory.MOVEMENT, "PEARL",
            "Ender Pearls have a 40-second cooldown inside active colonies.", true
    ));

    public static final PredefinedRule REVEALED_INTENT = register(new PredefinedRule(
            "cullingcraft:revealed_intent", "Revealed Intent", CullingRuleCategory.MOVEMENT, "GLOW",
            "Attacking another registered participant applies Glowing to the attacker for 25 seconds."
    ));

    // Survival Rules

    public static final PredefinedRule CURSED_NIGHTFALL = register(new PredefinedRule(
            "cullingcraft:cursed_nightfall", "Cursed Nightfall", CullingRuleCategory.SURVIVAL, "MOBS",
            "Hostile mobs gain Speed I and Resistance III at night inside active colonies. Defeating empowered mobs awards +2 points.", true
    ));

    public static final PredefinedRule BLOODTHIRSTY_CURSE = register(new PredefinedRule(
            "cullingcraft:bloodthirsty_curse", "Bloodthirsty Curse", CullingRuleCategory.SURVIVAL, "STRENGTH",
            "Eliminating a participant grants an additional level of Strength (+3 melee damage) for 3 minutes. Stacks with existing Strength."
    ));

    public static final PredefinedRule LAST_STAND = register(new PredefinedRule(
            "cullingcraft:last_stand", "Last Stand", CullingRuleCategory.SURVIVAL, "RESIST",
            "Participants with 15 or fewer points gain Resistance II for 20 seconds when critically injured (below 40% HP) during PvP (2m cooldown)."
    ));

    public static final PredefinedRule PROTECTED_INVENTORY = register(new PredefinedRule(
            "cullingcraft:protected_inventory", "Protected Inventory", CullingRuleCategory.SURVIVAL, "KEEP_INV",
            "Keep inventory and experience after elimination by another registered participant."
    ));

    public static final PredefinedRule DEATH_ANNOUNCEMENT = register(new PredefinedRule(
            "cullingcraft:death_announcement", "Death Announcement", CullingRuleCategory.SURVIVAL, "DEATHS",
            "Kogane announces the victim, eliminator, awarded points, and updated eliminator balance upon participant elimination."
    ));

    public static final PredefinedRule FORBIDDEN_RETREAT = register(new PredefinedRule(
            "cullingcraft:forbidden_retreat", "Forbidden Retreat", CullingRuleCategory.SURVIVAL, "NO_BUILD",
            "Participants cannot place or break blocks for 20 seconds after dealing or receiving PvP damage."
    ));

    // Special
    public static final PredefinedRule RULE_REVOCATION = register(new PredefinedRule(
            "cullingcraft:rule_revocation", "Rule Revocation", CullingRuleCategory.SPECIAL, "REVOKE",
            "Allows participants to remove previously added rules by spending 150 points. Unlocks the rule removal interface.",
            "Allows participants to remove previously added rules by spending 150 points. Unlocks the rule removal interface.",
            false,
            false
    ));

    /**
     * Runs from the static field initializers above, which execute in textual order. RULES is
     * declared before all of them, so the map already exists when the first constant is
     * registered. With the map declared below the constants, it would still be null during those
     * calls.
     */
    private static PredefinedRule register(PredefinedRule rule) {
        // A repeated id would replace the earlier rule in the map while keeping its original
        // position, so getRule would return the later object while the earlier constant still
        // holds its own.
        RULES.put(rule.id(), rule);
        return rule;
    }

    /**
     * Looks up a registered rule by its id. Returns empty for a null or unknown id.
     */
    public static Optional<PredefinedRule> getRule(String id) {
        // A null id gets an empty result directly instead of going through the map lookup.
        if (id == null) return Optional.empty();
        return Optional.ofNullable(RULES.get(id));
    }

    /**
     * Returns all registered rules that are not colony-dependent.
     */
    public static List<PredefinedRule> getAllRules() {
        // Filters on each call; with the current catalog that leaves 15 of 21 rules, in
        // registration order, as the unmodifiable list produced by Stream.toList.
        return RULES.values().stream()
            .filter(r -> !r.isColonyDependent())
            .toList();
    }

    /**
     * Returns every registered rule, including colony-gated rules.
     */
    public static List<PredefinedRule> getAllRegisteredRules() {
        // List.copyOf yields an unmodifiable list, so callers cannot alter the registry through
        // it; the order follows registration.
        return List.copyOf(RULES.values());
    }

    /**
     * Returns the rules of {@link #getAllRules()} filtered by category; null or ALL returns them all.
     */
    public static List<PredefinedRule> getByCategory(CullingRuleCategory category) {
        // CullingRuleCategory.ALL is treated as no filter, the same as null.
        if (category == null || category == CullingRuleCategory.ALL) return getAllRules();
        // Filters the list that already excludes colony-dependent rules, so a category whose rules
        // are all colony-dependent yields an empty list.
        return getAllRules().stream()
            .filter(r -> r.category() == category)
            .toList();
    }
}
