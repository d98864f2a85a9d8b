/*
 * Registers the "cullingcraft" command tree with each dispatcher handed out by the Architectury
 * command registration event, and sends each literal subcommand to a static handler. `init` must
 * run first, or `register` is never called. Handlers look up world-wide state (`CullingGameData`,
 * `CullingShopSavedData`, `CullingShopManager`, `CullingConfig`) from the source's `method_9211`
 * value, act on it, then report with `method_9226` on success or `method_9213` on refusal. Each
 * handler returns 1 when it acted and 0 when it refused, and Brigadier passes that back as the
 * command result.
 */
package net.privanix.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import java.util.List;

import net.privanix.data.CullingGameData;
import net.privanix.rule.CullingRule;
import net.privanix.rule.CullingRuleRegistry;
import net.privanix.rule.PredefinedRule;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class JJKPCommands {
    
    public static void init() {
        // The registry and selection arguments are ignored, so the same tree is registered on
        // every firing of the event, whatever the environment.
        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) -> register(dispatcher));
    }
    
    private static void register(CommandDispatcher<class_2168> dispatcher) {
        // The `method_9259(2)` requirement sits on "reload", "admin", the whole "rule" branch (so
        // list, catalog, add and remove all inherit it) and the shop admin, reload and refresh
        // nodes. "shop view" and "duel accept" have no requirement. Suggestions for "rule add"
        // come from the full registry catalog, including rules that are already active, so a
        // suggested id can still be refused by `addRule`.
        dispatcher.register(class_2170.method_9247("cullingcraft")
                .then(class_2170.method_9247("reload").requires(source -> source.method_9259(2)).executes(JJKPCommands::reloadAll))
                .then(class_2170.method_9247("admin").requires(source -> source.method_9259(2)).executes(JJKPCommands::openAdmin))
                .then(class_2170.method_9247("rule").requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("list").executes(JJKPCommands::listRules))
                        .then(class_2170.method_9247("catalog").executes(JJKPCommands::listCatalog))
                        .then(class_2170.method_9247("add")
                                .then(class_2170.method_9244("ruleId", StringArgumentType.string())
                                        .suggests((ctx, builder) -> class_2172.method_9264(
                                                CullingRuleRegistry.getAllRules().stream().map(PredefinedRule::id), builder))
                                        .executes(ctx -> addRule(ctx.getSource(), StringArgumentType.getString(ctx, "ruleId")))))
                        .then(class_2170.method_9247("remove")
                                .then(class_2170.method_9244("ruleId", StringArgumentType.string())
                                        .suggests((ctx, builder) -> {
                                            // Suggestions for "rule remove" are read from the live
                                            // game data each time they are requested, so only the
                                            // ids currently in the active optional set are
                                            // offered.
                                            CullingGameData data = CullingGameData.get(ctx.getSource().method_9211());
                                            return class_2172.method_9265(data.getActiveOptionalRuleIds(), builder);
                                        })
                                        .executes(ctx -> removeRule(ctx.getSource(), StringArgumentType.getString(ctx, "ruleId"))))))
                .then(class_2170.method_9247("shop")
                        .then(class_2170.method_9247("admin").requires(source -> source.method_9259(2)).executes(JJKPCommands::openShopAdmin))
                        .then(class_2170.method_9247("reload").requires(source -> source.method_9259(2)).executes(JJKPCommands::reloadShop))
                        .then(class_2170.method_9247("refresh").requires(source -> source.method_9259(2)).executes(JJKPCommands::refreshShop))
                        .then(class_2170.method_9247("view").executes(JJKPCommands::viewShop)))
                .then(class_2170.method_9247("duel").then(class_2170.method_9247("accept").executes(JJKPCommands::acceptDuel))));
    }
    
    private static int reloadAll(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        // The config is reloaded before the shop, and the client sync is broadcast only after both
        // reloads have finished.
        net.privanix.config.CullingConfig.get().reload();
        net.privanix.shop.CullingShopManager.getInstance().reload(source.method_9211());
        net.privanix.network.JJKPNetwork.broadcastConfigSync(source.method_9211());
        source.method_9226(() -> class_2561.method_43470("§6§l[CullingCraft] §aConfiguration and shop reloaded successfully!"), true);
        return 1;
    }
    
    private static int openShopAdmin(CommandContext<class_2168> context) {
        // Needs a `class_3222` as the executing entity, because the admin sync is sent to a
        // player; any other source gets the translated error and a 0 result.
        if (context.getSource().method_9228() instanceof class_3222 player) {
            net.privanix.network.JJKPShopNetwork.sendShopAdminSync(player);
            return 1;
        }
        context.getSource().method_9213(class_2561.method_43471("jjkp.command.admin_only_player"));
        return 0;
    }
    
    private static int reloadShop(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        net.privanix.shop.CullingShopManager.getInstance().reload(source.method_9211());
        source.method_9226(() -> class_2561.method_43471("jjkp.command.shop.reloaded").method_27692(net.minecraft.class_124.field_1060), true);
        return 1;
    }
    
    private static int refreshShop(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        net.privanix.shop.CullingShopManager.getInstance().forceRefresh(source.method_9211());
        source.method_9226(() -> class_2561.method_43471("jjkp.command.shop.refreshed").method_27692(net.minecraft.class_124.field_1060), true);
        return 1;
    }
    
    private static int viewShop(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        net.privanix.shop.CullingShopSavedData data = net.privanix.shop.CullingShopSavedData.get(source.method_9211());
        int remaining = net.privanix.shop.CullingShopManager.getInstance().getRemainingSeconds(source.method_9211());
        // The shop counts as active only when both the per-world saved flag and the config flag
        // are on. For example, saved enabled with config disabled reports "Disabled".
        boolean active = data.isShopEnabled() && net.privanix.config.CullingConfig.get().isShopEnabled();
        
        // The translation arguments are filled in this order: state text, rotation id, current
        // stock count, seconds remaining.
        source.method_9226(() -> class_2561.method_43469(
            "jjkp.command.shop.status", 
            active ? "Enabled" : "Disabled", 
            data.getRotationId(), 
            data.getCurrentStockEntryIds().size(), 
            remaining
        ).method_27692(net.minecraft.class_124.field_1065), false);

        // Only a player source also receives a shop sync with the `true` flag; a non-player source
        // gets just the status line.
        if (source.method_9228() instanceof class_3222 player) {
            net.privanix.shop.CullingShopManager.getInstance().sendShopSync(player, true);
        }

        return 1;
    }
    
    private static int acceptDuel(CommandContext<class_2168> context) {
        // Same player-only guard as the admin handlers, and it reuses the same error key when the
        // source is not a `class_3222`.
        if (context.getSource().method_9228() instanceof class_3222 player) {
            net.privanix.network.JJKPNetwork.acceptDuel(player);
            return 1;
        }
        context.getSource().method_9213(class_2561.method_43471("jjkp.command.admin_only_player"));
        return 0;
    }
    
    private static int openAdmin(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            // The admin config packet is built from the game data of the player's own server
            // (`method_5682`) rather than from the command source.
            net.privanix.network.JJKPNetwork.sendAdminConfig(player, CullingGameData.get(player.method_5682()));
            return 1;
        }
        context.getSource().method_9213(class_2561.method_43471("jjkp.command.admin_only_player"));
        return 0;
    }
    
    private static int listRules(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        CullingGameData data = CullingGameData.get(source.method_9211());
        // The list comes from `getAllRules`, which can include core rules. Those lines are
        // coloured `field_1054`, and every other rule is coloured `field_1060`.
        List<CullingRule> rules = data.getAllRules();
        source.method_9226(() -> class_2561.method_43470("=== Active Culling Game Rules (" + rules.size() + ") ===")
            .method_27695(new class_124[]{class_124.field_1065, class_124.field_1067}), false);
        for (CullingRule r : rules) {
            source.method_9226(() -> class_2561.method_43470("• " + r.title() + " [" + r.tag() + "]: " + r.description())
                .method_27692(r.isCoreRule() ? class_124.field_1054 : class_124.field_1060), false);
        }
        return 1;
    }
    
    private static int listCatalog(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        CullingGameData data = CullingGameData.get(source.method_9211());
        source.method_9226(() -> class_2561.method_43470("=== Predefined Culling Rules Catalog ===")
            .method_27695(new class_124[]{class_124.field_1075, class_124.field_1067}), false);
        
        // Walks the whole registry and tags each entry `[ACTIVE]` or `[AVAILABLE]` using
        // `isRuleActive`, so the output length equals the registry size no matter how many rules
        // are active.
        for (PredefinedRule r : CullingRuleRegistry.getAllRules()) {
            boolean active = data.isRuleActive(r.id());
            class_124 color = active ? class_124.field_1077 : class_124.field_1080;
            String status = active ? "[ACTIVE]" : "[AVAILABLE]";
            source.method_9226(() -> class_2561.method_43470(status + " " + r.id() + " - " + r.name() + " (" + r.category() + ")")
                .method_27692(color), false);
        }
        return 1;
    }
    
    private static int addRule(class_2168 source, String ruleId) {
        CullingGameData data = CullingGameData.get(source.method_9211());
        // The active check runs before the catalog check, so an id that is active but absent from
        // the registry is reported as already active. Only ids that pass both checks reach
        // `adminAddRule`.
        if (data.isRuleActive(ruleId)) {
            source.method_9213(class_2561.method_43470("Rule is already active: " + ruleId));
            return 0;
        }
        if (CullingRuleRegistry.getRule(ruleId).isEmpty()) {
            source.method_9213(class_2561.method_43470("Unknown rule ID in catalog: " + ruleId));
            return 0;
        }
        data.adminAddRule(source.method_9211(), ruleId);
        source.method_9226(() -> class_2561.method_43470("Enacted rule: " + ruleId).method_27692(class_124.field_1060), true);
        return 1;
    }
    
    private static int removeRule(class_2168 source, String ruleId) {
        CullingGameData data = CullingGameData.get(source.method_9211());
        // Only ids in the active optional set are accepted. An id that is active but not in that
        // set is refused here, and `adminRemoveRule` is never called for it.
        if (!data.getActiveOptionalRuleIds().contains(ruleId)) {
            source.method_9213(class_2561.method_43470("Rule is not an active optional rule: " + ruleId));
            return 0;
        }
        data.adminRemoveRule(source.method_9211(), ruleId);
        source.method_9226(() -> class_2561.method_43470("Revoked rule: " + ruleId).method_27692(class_124.field_1054), true);
        return 1;
    }
}
