// Stand-in for the Brigadier API: only what voidwatch and the console server call, written from the callers.
package com.mojang.brigadier;

/** A typed line and the place the parse has reached in it. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public boolean canRead() { return cursor < string.length(); }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }

    public void skipWhitespace() {
        while (canRead() && string.charAt(cursor) == ' ') cursor++;
    }

    /** The characters up to the next space or the end. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && string.charAt(cursor) != ' ') cursor++;
        return string.substring(start, cursor);
    }

    public String getRemaining() {
        String rest = string.substring(cursor);
        cursor = string.length();
        return rest;
    }
}
