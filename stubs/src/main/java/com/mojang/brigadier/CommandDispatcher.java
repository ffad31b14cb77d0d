// Stand-in for the Brigadier API: only what voidwatch and the console server call, written from the callers.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Holds the registered command trees and runs a typed line through them word by word. */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input.startsWith("/") ? input.substring(1) : input);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        reader.skipWhitespace();
        while (reader.canRead()) {
            int start = reader.getCursor();
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : children) {
                // A node whose requirement the source fails is not there for it.
                if (!child.getRequirement().test(source)) continue;
                reader.setCursor(start);
                Object value = child.parse(reader);
                if (value == null) continue;
                if (child instanceof RequiredArgumentBuilder<?, ?> argument) arguments.put(argument.getName(), value);
                next = child;
                break;
            }
            if (next == null) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Unknown or incorrect argument '" + reader.readUnquotedString() + "': " + input);
            }
            node = next;
            children = node.getArguments();
            reader.skipWhitespace();
        }
        if (node == null || node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
