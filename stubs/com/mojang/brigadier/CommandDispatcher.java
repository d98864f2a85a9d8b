// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        // Returns the literal now stored under the built node's name, which may be a node merged
        // from an earlier registration; Brigadier's register returns the built node itself.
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
                            // Commits to the first argument child that parses and does not retry
                            // the others when later input fails, whereas Brigadier parses every
                            // candidate and keeps the best result.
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
