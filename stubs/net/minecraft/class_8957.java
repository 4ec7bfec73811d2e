// Stand-in for Minecraft's RawShapedRecipe (class_8957): a pattern's size and its ingredients row by row.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class class_8957 {
    private final int width;
    private final int height;
    private final List<class_1856> ingredients;

    private class_8957(int width, int height, List<class_1856> ingredients) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
    }

    /**
     * create: as in the game, the pattern is first cut down to the rows and columns that hold a symbol; a blank
     * in it is an empty ingredient and every other symbol must be in the key.
     */
    public static class_8957 method_55085(Map<Character, class_1856> key, List<String> pattern) {
        pattern = shrink(pattern);
        int width = pattern.isEmpty() ? 0 : pattern.get(0).length();
        List<class_1856> ingredients = new ArrayList<>();
        for (String row : pattern) {
            if (row.length() != width) throw new IllegalArgumentException("Pattern rows differ in width");
            for (char symbol : row.toCharArray()) {
                class_1856 ingredient = symbol == ' ' ? class_1856.field_9017 : key.get(symbol);
                if (ingredient == null) throw new IllegalArgumentException("Symbol '" + symbol + "' is not in the key");
                ingredients.add(ingredient);
            }
        }
        return new class_8957(width, pattern.size(), ingredients);
    }

    private static List<String> shrink(List<String> pattern) {
        int left = Integer.MAX_VALUE, right = -1;
        List<Integer> filledRows = new ArrayList<>();
        for (int y = 0; y < pattern.size(); y++) {
            String row = pattern.get(y);
            if (row.isBlank()) continue;
            filledRows.add(y);
            left = Math.min(left, row.length() - row.stripLeading().length());
            right = Math.max(right, row.stripTrailing().length());
        }
        List<String> shrunk = new ArrayList<>();
        if (filledRows.isEmpty()) return shrunk;
        for (int y = filledRows.get(0); y <= filledRows.get(filledRows.size() - 1); y++) {
            shrunk.add(pattern.get(y).substring(left, right));
        }
        return shrunk;
    }

    public int method_59995() { return width; }

    public int method_59996() { return height; }

    public List<class_1856> method_59997() { return ingredients; }
}
