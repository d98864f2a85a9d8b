/*
 * Declares the mod's identity and content, and starts every subsystem from one entry point. The
 * static fields set up Architectury deferred registers for a tab, items and entity types, plus
 * lazy suppliers for each entry; nothing is built until the registers are registered and a
 * supplier is resolved. init first loads the config, then registers the three deferred registers,
 * and then initialises game rules, networking, tasks, enchantments, trades, loot, events, rule
 * enforcement, the shop and commands, in that order. id is the shared helper for building
 * identifiers under MOD_ID.
 */
package net.privanix;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.privanix.command.JJKPCommands;
import net.privanix.config.CullingConfig;
import net.privanix.entity.KoganeEntity;
import net.privanix.event.CullingGameEvents;
import net.privanix.event.KoganeSummonEvents;
import net.privanix.item.CullingPointsItem;
import net.privanix.item.KoganeItem;
import net.privanix.network.JJKPNetwork;
import net.privanix.platform.JJKPPlatform;
import net.privanix.registry.ModEnchantments;
import net.privanix.registry.ModLoot;
import net.privanix.registry.ModVillagerTrades;
import net.privanix.rule.CullingRuleEnforcer;
import net.privanix.rule.JJKPGameRules;
import net.privanix.shop.CullingShopManager;
import net.privanix.util.DelayedTaskQueue;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JJKP {
  public static final String MOD_ID = "jjkp";
  public static final Logger MOD_LOGGER = LoggerFactory.getLogger(MOD_ID);

  public static final DeferredRegister<class_1761> TABS =
      DeferredRegister.create(MOD_ID, class_7924.field_44688);
  /**
   * The icon lambda reads JJKP.KOGANE only when it is invoked, so this tab can point at an item
   * field that is declared further down without seeing an uninitialised static at class load.
   */
  public static final RegistrySupplier<class_1761> TAB =
      TABS.register(
          "jjkp_tab",
          () ->
              CreativeTabRegistry.create(
                  class_2561.method_43471("itemGroup.jjkp.jjkp_tab"),
                  () -> new class_1799(JJKP.KOGANE.get())));

  public static final DeferredRegister<class_1792> ITEMS =
      DeferredRegister.create(MOD_ID, class_7924.field_41197);
  public static final DeferredRegister<class_1299<?>> ENTITY_TYPES =
      DeferredRegister.create(MOD_ID, class_7924.field_41266);

  /**
   * The entity type and the KOGANE item share the path "culling_games_kogane", which is allowed
   * because they go into different registries; the string passed to method_5905 repeats MOD_ID and
   * that path.
   */
  public static final RegistrySupplier<class_1299<KoganeEntity>> KOGANE_ENTITY =
      ENTITY_TYPES.register(
          "culling_games_kogane",
          () ->
              class_1299.class_1300.method_5903(KoganeEntity::new, class_1311.field_17715)
                  .method_17687(0.75F, 1.0F)
                  .method_19947()
                  .method_27299(8)
                  .method_5905("jjkp:culling_games_kogane"));

  public static final RegistrySupplier<class_1792> KOGANE =
      ITEMS.register(
          "culling_games_kogane",
          () ->
              new KoganeItem(
                  new class_1792.class_1793()
                      .method_7889(1)
                      .method_24359()
                      .method_7894(class_1814.field_8904)
                      .arch$tab(TAB)));

  /**
   * Built with the same settings chain as KOGANE and placed in the same tab, but as a
   * CullingPointsItem.
   */
  public static final RegistrySupplier<class_1792> CURSED_TOKEN =
      ITEMS.register(
          "cursed_token",
          () ->
              new CullingPointsItem(
                  new class_1792.class_1793()
                      .method_7889(1)
                      .method_24359()
                      .method_7894(class_1814.field_8904)
                      .arch$tab(TAB)));

  /**
   * TABS is registered before ITEMS because the items join TAB through arch$tab, and
   * JJKPPlatform.registerEntityAttributes runs last, after ENTITY_TYPES has been registered.
   */
  public static void init() {
    CullingConfig.loadOrCreate();
    TABS.register();
    ITEMS.register();
    ENTITY_TYPES.register();
    JJKPGameRules.init();
    JJKPNetwork.init();
    DelayedTaskQueue.init();
    ModEnchantments.register();
    ModVillagerTrades.register();
    ModLoot.init();
    CullingGameEvents.init();
    CullingRuleEnforcer.init();
    KoganeSummonEvents.init();
    CullingShopManager.init();
    JJKPCommands.init();
    JJKPPlatform.registerEntityAttributes();
  }

  /**
   * Pairs MOD_ID with the given path, so id("cursed_token") yields namespace "jjkp" and path
   * "cursed_token".
   */
  public static class_2960 id(String path) {
    return class_2960.method_60655(MOD_ID, path);
  }
}
