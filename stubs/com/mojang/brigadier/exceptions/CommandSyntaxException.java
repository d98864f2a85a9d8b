// Stand-in for Brigadier's CommandSyntaxException.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private static final int CONTEXT_AMOUNT = 10;

    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message) {
        this(() -> message);
    }

    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString());
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String text = message.getString();
        String context = getContext();
        return context == null ? text : text + " at position " + cursor + ": " + context;
    }

    public Message getRawMessage() {
        return message;
    }

    public String getContext() {
        if (input == null || cursor < 0) {
            return null;
        }
        int end = Math.min(input.length(), cursor);
        StringBuilder builder = new StringBuilder();
        if (end > CONTEXT_AMOUNT) {
            builder.append("...");
        }
        builder.append(input, Math.max(0, end - CONTEXT_AMOUNT), end);
        return builder.append("<--[HERE]").toString();
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }

    private static CommandSyntaxException at(StringReader reader, String text) {
        return new CommandSyntaxException(() -> text, reader.getString(), reader.getCursor());
    }

    public static CommandSyntaxException unknownCommand(StringReader reader) {
        return at(reader, "Unknown command");
    }

    public static CommandSyntaxException incorrectArgument(StringReader reader, CommandSyntaxException cause) {
        // Brigadier's unknown-argument error is the bare "Incorrect argument for command" at the
        // reader's cursor; this stub appends the cause's message and uses the cause's cursor when
        // it has one.
        String text = "Incorrect argument for command" + (cause == null ? "" : ": " + cause.getRawMessage().getString());
        int pos = cause != null && cause.getCursor() >= 0 ? cause.getCursor() : reader.getCursor();
        CommandSyntaxException e = new CommandSyntaxException(() -> text, reader.getString(), pos);
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    public static CommandSyntaxException expectedArgumentSeparator(StringReader reader) {
        return at(reader, "Expected whitespace to end one argument, but found trailing data");
    }

    public static CommandSyntaxException expectedStartOfQuote(StringReader reader) {
        return at(reader, "Expected quote to start a string");
    }

    public static CommandSyntaxException expectedEndOfQuote(StringReader reader) {
        return at(reader, "Unclosed quoted string");
    }

    public static CommandSyntaxException invalidEscape(StringReader reader, char c) {
        return at(reader, "Invalid escape sequence '\\" + c + "' in quoted string");
    }
}
