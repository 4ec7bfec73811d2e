// Stand-in for Minecraft's RecipeManager (class_1863): the server's loaded recipes by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1863 {
    private Map<class_2960, class_8786<?>> recipesById = new LinkedHashMap<>();

    /** setRecipes: replaces the whole content. */
    public void method_20702(Iterable<? extends class_8786<?>> recipes) {
        Map<class_2960, class_8786<?>> byId = new LinkedHashMap<>();
        for (class_8786<?> recipe : recipes) byId.put(recipe.comp_1932(), recipe);
        recipesById = byId;
    }
}
