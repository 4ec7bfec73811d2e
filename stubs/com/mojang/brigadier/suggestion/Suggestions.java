// Stand-in for Brigadier's Suggestions: the offered texts, in the order they were suggested.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {}
