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

    /** create: a blank in the pattern is an empty ingredient; every other symbol must be in the key. */
    public static class_8957 method_55085(Map<Character, class_1856> key, List<String> pattern) {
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

    public int method_59995() { return width; }

    public int method_59996() { return height; }

    public List<class_1856> method_59997() { return ingredients; }
}
