// Stand-in for Minecraft's CommandManager / Commands (intermediary class_2170): the dispatcher, the vanilla
// /gamerule command, and the registration event Architectury fires when the tree is built.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import dev.architectury.event.events.common.CommandRegistrationEvent;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(class_5364 environment, class_7157 registryAccess) {
        // Only /gamerule is built before the event fires in this stub; Minecraft's constructor
        // first registers all vanilla commands.
        registerGameRules();
        CommandRegistrationEvent.EVENT.invoker().register(dispatcher, registryAccess, environment);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) { return LiteralArgumentBuilder.literal(literal); }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Runs a command line (with or without its slash); failures are reported to the source. */
    public void method_44252(class_2168 source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            // Errors reach the source as plain literal text in this stub; Minecraft sends
            // translated text and marks where parsing failed.
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
        }
    }

    private void registerGameRules() {
        LiteralArgumentBuilder<class_2168> gamerule = method_9247("gamerule").requires(source -> source.method_9259(2));
        for (class_1928.class_4313<?> key : class_1928.ruleTypes().keySet()) {
            @SuppressWarnings("unchecked")
            class_1928.class_4313<class_1928.class_4312> intKey = (class_1928.class_4313<class_1928.class_4312>) key;
            String name = key.method_20771();
            gamerule.then(method_9247(name)
                    .executes(ctx -> {
                        int value = ctx.getSource().method_9211().method_3767().method_20746(intKey).method_20763();
                        ctx.getSource().method_9226(() -> class_2561.method_43470("Gamerule " + name + " is currently set to: " + value), false);
                        return value;
                    })
                    .then(method_9244("value", StringArgumentType.word()).executes(ctx -> {
                        String raw = StringArgumentType.getString(ctx, "value");
                        int value;
                        try {
                            value = Integer.parseInt(raw);
                        } catch (NumberFormatException e) {
                            throw new CommandSyntaxException("Invalid integer '" + raw + "'");
                        }
                        ctx.getSource().method_9211().method_3767().method_20746(intKey).method_35236(value, ctx.getSource().method_9211());
                        ctx.getSource().method_9226(() -> class_2561.method_43470("Gamerule " + name + " is now set to: " + value), true);
                        return value;
                    })));
        }
        dispatcher.register(gamerule);
    }

    public enum class_5364 { field_25419, field_25420, field_25421 }
}
