/*
 * Category labels for culling rules, each with a fixed display name from getDisplayName; ALL is
 * declared first.
 */
package net.privanix.rule;

public enum CullingRuleCategory {
    ALL("All"),
    INFORMATION("Information"),
    COMBAT("Combat & Points"),
    MOVEMENT("Movement & Restriction"),
    SURVIVAL("World & Survival"),
    SPECIAL("Special Rules");

    private final String displayName;

    CullingRuleCategory(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
