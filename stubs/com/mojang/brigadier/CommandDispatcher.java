// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return root.getChild(built.getName()) instanceof LiteralCommandNode<S> merged ? merged : built;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            node = step(node, reader, source, arguments);
            if (reader.canRead()) {
                reader.skip();
                if (!reader.canRead()) {
                    throw CommandSyntaxException.unknownCommand(reader);
                }
            }
        }
        if (node.getCommand() == null) {
            throw CommandSyntaxException.unknownCommand(reader);
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        int start = 0;
        while (true) {
            Map<String, Object> parsed = new LinkedHashMap<>(arguments);
            CommandNode<S> next;
            try {
                next = step(node, reader, source, parsed);
            } catch (CommandSyntaxException e) {
                break;
            }
            if (!reader.canRead()) {
                break;
            }
            reader.skip();
            node = next;
            arguments = parsed;
            start = reader.getCursor();
        }

        String remaining = input.substring(start).toLowerCase(Locale.ROOT);
        CommandContext<S> context = new CommandContext<>(source, input, arguments);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof LiteralCommandNode<S> literal) {
                if (literal.getLiteral().toLowerCase(Locale.ROOT).startsWith(remaining)) {
                    futures.add(new SuggestionsBuilder(input, start).suggest(literal.getLiteral()).buildFuture());
                }
            } else if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                SuggestionProvider<S> provider = argument.getCustomSuggestions();
                try {
                    CompletableFuture<Suggestions> future = provider.getSuggestions(context, new SuggestionsBuilder(input, start));
                    if (future != null) {
                        futures.add(future);
                    }
                } catch (CommandSyntaxException ignored) {
                    // A provider that cannot suggest contributes nothing.
                }
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(done -> {
            Set<String> merged = new LinkedHashSet<>();
            for (CompletableFuture<Suggestions> future : futures) {
                merged.addAll(future.join().getList());
            }
            List<String> sorted = new ArrayList<>(merged);
            sorted.sort(String::compareToIgnoreCase);
            return new Suggestions(sorted);
        });
    }

    // Matches one token at the reader's cursor against the visible children of node, literals first.
    private CommandNode<S> step(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String input = reader.getString();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal && child.canUse(source)) {
                String name = literal.getLiteral();
                int end = start + name.length();
                if (input.startsWith(name, start) && (end == input.length() || input.charAt(end) == ' ')) {
                    reader.setCursor(end);
                    return child;
                }
            }
        }
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                reader.setCursor(start);
                try {
                    Object value = argument.getType().parse(reader);
                    if (reader.getCursor() > start) {
                        if (!reader.canRead() || reader.peek() == ' ') {
                            arguments.put(argument.getName(), value);
                            return child;
                        }
                        if (error == null) {
                            error = CommandSyntaxException.expectedArgumentSeparator(reader);
                        }
                    }
                } catch (CommandSyntaxException e) {
                    if (error == null) {
                        error = e;
                    }
                }
            }
        }
        reader.setCursor(start);
        throw error != null
                ? CommandSyntaxException.incorrectArgument(reader, error)
                : CommandSyntaxException.unknownCommand(reader);
    }
}
