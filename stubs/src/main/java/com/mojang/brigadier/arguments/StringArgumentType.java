// Stand-in for the Brigadier API: only what voidwatch and the console server call, written from the callers.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

/** Only the greedy kind: the rest of the line, spaces included. */
public class StringArgumentType implements ArgumentType<String> {

    public static StringArgumentType greedyString() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) {
        return reader.getRemaining();
    }
}
