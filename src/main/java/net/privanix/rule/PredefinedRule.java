package net.privanix.rule;

import net.privanix.config.CullingConfig;

/**
 * Definition of a predefined rule that can be proposed/voted via Kogane.
 *
 * @param removable       Whether this rule can be removed via Rule Revocation proposals.
 * @param colonyDependent Whether this rule requires at least one active colony to function
 *                        meaningfully (hidden from the proposal catalog).
 */
public record PredefinedRule(
        String id,
        String name,
        CullingRuleCategory category,
        String tag,
        String shortDescription,
        String fullDescription,
        int proposalCost,
        boolean removable,
        boolean colonyDependent
) {
    /**
     * Short and full description share the text. Cost is 100, the rule is removable, and it is not
     * colony-dependent.
     */
    public PredefinedRule(String id, String name, CullingRuleCategory category, String tag, String description) {
        this(id, name, category, tag, description, description, 100, true, false);
    }

    public PredefinedRule(String id, String name, CullingRuleCategory category, String tag, String description, boolean colonyDependent) {
        this(id, name, category, tag, description, description, 100, true, colonyDependent);
    }

    /**
     * Removable is chosen by the caller; cost stays 100 and colony dependence is false. Only the
     * canonical constructor accepts a different cost.
     */
    public PredefinedRule(String id, String name, CullingRuleCategory category, String tag, String shortDescription, String fullDescription, boolean removable) {
        this(id, name, category, tag, shortDescription, fullDescription, 100, removable, false);
    }

    public PredefinedRule(String id, String name, CullingRuleCategory category, String tag, String shortDescription, String fullDescription, boolean removable, boolean colonyDependent) {
        this(id, name, category, tag, shortDescription, fullDescription, 100, removable, colonyDependent);
    }

    /** Get the primary short description for UI usage. */
    public String description() {
        // Returns shortDescription, never fullDescription.
        return shortDescription;
    }

    /** Returns true if this rule requires a colony to function meaningfully. */
    public boolean isColonyDependent() {
        return colonyDependent;
    }

    /** Returns true when the proposal rule toggle is enabled in config. */
    public boolean isEnabled() {
        // Read from config on every call and keyed by id, so the toggle follows the id string
        // rather than this instance.
        return CullingConfig.get().isProposalRuleEnabled(id);
    }
}
