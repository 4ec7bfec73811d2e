// Stand-in for Brigadier's StringReader: a cursor over the command text.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }

    public int getCursor() { return cursor; }

    public void setCursor(int cursor) { this.cursor = cursor; }

    public boolean canRead() { return cursor < string.length(); }

    public char peek() { return string.charAt(cursor); }

    public void skip() { cursor++; }

    /** A quoted string with \" and \\ escapes, or else an unquoted word. */
    public String readString() throws CommandSyntaxException {
        // Only a double quote opens a quoted string in this stub; Brigadier's StringReader also
        // accepts a single quote.
        if (!canRead() || peek() != '"') {
            int start = cursor;
            while (canRead() && String.valueOf(peek()).matches("[0-9A-Za-z_.+-]")) skip();
            return string.substring(start, cursor);
        }
        skip();
        StringBuilder result = new StringBuilder();
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (c == '"') return result.toString();
            if (c == '\\') {
                if (!canRead() || (peek() != '"' && peek() != '\\')) throw new CommandSyntaxException("Invalid escape sequence");
                c = string.charAt(cursor++);
            }
            result.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }
}
