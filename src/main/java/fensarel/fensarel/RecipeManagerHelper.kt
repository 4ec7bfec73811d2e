package fensarel.fensarel

import com.google.common.collect.Multimap
import net.minecraft.class_1863
import net.minecraft.class_3955
import net.minecraft.class_8786
import net.minecraft.server.MinecraftServer

/**
 * Accessors to manipulate the server's RecipeManager collection.
 */
object RecipeManagerHelper {
    /**
     * Returns a new list. Changes reach the manager only through setCraftingRecipes.
     */
    fun getCraftingRecipes(server: MinecraftServer): MutableList<class_8786<*>> {
        val mgr = server.method_3772()

        // Keep only crafting recipes
        return getAllRecipes(mgr).filter { it.comp_1933() is class_3955 }.toMutableList()
    }

    /**
     * Uses the first declared field that is a Map or Multimap whose first value is a class_8786.
     * Empty collections are skipped, so with no recipes loaded this returns an empty list.
     */
    private fun getAllRecipes(mgr: class_1863): List<class_8786<*>> {
        // Find the field holding the recipe entries by inspecting its values
        val fields = class_1863::class.java.declaredFields
        for (field in fields) {
            // Needed because the fields are private.
            field.isAccessible = true
            val value = field.get(mgr)

            // Check if this field contains what we expect (map with RecipeEntry values)
            val firstVal = when (value) {
                is Map<*, *> -> value.values.firstOrNull()
                is Multimap<*, *> -> value.values().firstOrNull()
                else -> null
            }

            if (firstVal is class_8786<*>) {
                // Return all values as a list
                @Suppress("UNCHECKED_CAST")
                return when (value) {
                    is Map<*, *> -> (value.values.toList() as List<class_8786<*>>)
                    is Multimap<*, *> -> (value.values().toList() as List<class_8786<*>>)
                    else -> emptyList()
                }
            }
        }

        // If we can't find it, log a warning and return empty list
        FensaRel.logger.warn("Could not find recipes in RecipeManager")
        return emptyList()
    }

    fun setCraftingRecipes(server: MinecraftServer, newCraftingRecipes: List<class_8786<*>>) {
        val mgr = server.method_3772()

        // Get all existing recipes via reflection, replace crafting ones, and set via method
        val allRecipes = getAllRecipes(mgr)
        // Non-crafting recipes are kept and placed before the new crafting ones. An empty
        // newCraftingRecipes removes every crafting recipe.
        val nonCrafting = allRecipes.filter { it.comp_1933() !is class_3955 }
        val combined: List<class_8786<*>> = nonCrafting + newCraftingRecipes

        // If getAllRecipes found nothing, only the new crafting recipes are passed in.
        mgr.method_20702(combined)
    }
}
