// Stand-in for Brigadier's SuggestionsBuilder: collects suggestions for the text typed so far.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> suggestions = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) { this.remaining = input.substring(start); }

    /** The argument's text so far. */
    public String getRemaining() { return remaining; }

    public SuggestionsBuilder suggest(String text) {
        if (!suggestions.contains(text)) suggestions.add(text);
        return this;
    }

    public Suggestions build() { return new Suggestions(List.copyOf(suggestions)); }
}
