/*
 * Holds reward predicates in a static list, combined with logical OR.
 */
package net.privanix.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1309;

public class RewardConditionRegistry {
  private static final List<EntityRewardCondition> CONDITIONS = new ArrayList<>();

  public static void register(EntityRewardCondition condition) {
    CONDITIONS.add(condition);
  }

  /**
   * Stops at the first condition that returns true; with none registered it returns false.
   */
  public static boolean shouldReward(class_1309 entity) {
    return CONDITIONS.stream().anyMatch(c -> c.shouldReward(entity));
  }
}
