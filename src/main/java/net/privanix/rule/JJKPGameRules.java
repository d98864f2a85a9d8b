package net.privanix.rule;

import net.privanix.config.CullingConfig;
import net.minecraft.class_1928;

/**
 * Custom GameRules registry.
 * Exposes the point-steal multiplier and the stagnation window to the vanilla /gamerule command.
 */
public class JJKPGameRules {

    /** Multiplier for point stealing. Defaults to 2; changes are written to the config. */
    public static final class_1928.class_4313<class_1928.class_4312> CULLING_GAMES_MULTIPLIER =
        class_1928.method_8359("cullingGamesMultiplier", class_1928.class_5198.field_24094,
            class_1928.class_4312.method_20766(2, (server, value) -> {
                // Mirror the value into the config, clamped to at least 1
                int newMultiplier = Math.max(1, value.method_20763());
                // The gamerule keeps the raw value; only the config copy is clamped. Setting 0
                // leaves the gamerule at 0 while the config gets 1. Saving only on change avoids
                // rewriting the file for an unchanged value.
                CullingConfig config = CullingConfig.get();
                if (config.getStealPointsMultiplier() != newMultiplier) {
                    config.setStealPointsMultiplier(newMultiplier);
                    config.save();
                }
            }));

    /**
     * Gamerule for the stagnation window (days). Defaults to 19.
     */
    public static final class_1928.class_4313<class_1928.class_4312> CULLING_GAMES_STAGNATION_DAYS =
        class_1928.method_8359("cullingGamesStagnationDays", class_1928.class_5198.field_24094,
            class_1928.class_4312.method_20766(19, (server, value) -> {
                // Mirror the value into the config
                int newDays = Math.max(0, value.method_20763());
                // Same mirroring. A negative value such as -3 is stored in config as 0.
                CullingConfig config = CullingConfig.get();
                if (config.getStagnationDays() != newDays) {
                    config.setStagnationDays(newDays);
                    config.save();
                }
            }));

    public static void init() {
        // Static registration — intentionally empty body
    }
}
