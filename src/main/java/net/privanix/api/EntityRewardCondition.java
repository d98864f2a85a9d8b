/*
 * Predicate deciding whether killing a given entity earns a reward.
 */
package net.privanix.api;

import net.minecraft.class_1309;

@FunctionalInterface
public interface EntityRewardCondition {
  boolean shouldReward(class_1309 killed);
}
