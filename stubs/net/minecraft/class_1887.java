// Stand-in for Minecraft's data-driven Enchantment (intermediary class_1887): its description and level range,
// read from the enchantment's JSON file.
package net.minecraft;

import com.google.gson.JsonObject;

public record class_1887(class_2561 description, int maxLevel, int minCostBase, int minCostPerLevel, int maxCostBase, int maxCostPerLevel) {
    public static class_1887 fromJson(JsonObject json) {
        JsonObject description = json.getAsJsonObject("description");
        JsonObject minCost = json.getAsJsonObject("min_cost");
        JsonObject maxCost = json.getAsJsonObject("max_cost");
        return new class_1887(class_2561.method_43471(description.get("translate").getAsString()), json.get("max_level").getAsInt(),
                minCost.get("base").getAsInt(), minCost.get("per_level_above_first").getAsInt(),
                maxCost.get("base").getAsInt(), maxCost.get("per_level_above_first").getAsInt());
    }
}
