package fensarel.fensarel

import net.minecraft.class_1792
import net.minecraft.class_1869
import net.minecraft.class_2960
import net.minecraft.class_7923
import net.minecraft.class_8786
import fensarel.fensarel.mixin.ShapedRecipeAccessor

/**
 * Grid type is written by enum name and read back by exact name match; type is always "shaped".
 * Null ingredients stay null, so empty slots keep their positions.
 */
fun EditableRecipe.toStoredRecipe(): StoredRecipe {
    return StoredRecipe(
        type = "shaped",
        targetItemId = class_7923.field_41178.method_10221(this.targetItem).toString(),
        gridType = this.gridType.name,
        recipeIndex = this.recipeIndex,
        sourceRecipeId = this.sourceRecipeId?.toString(),
        ingredients = this.ingredients.map { it?.toString() },
    )
}

fun StoredRecipe.toEditableRecipeOrNull(): EditableRecipe? {
    val targetId = class_2960.method_12829(this.targetItemId) ?: return null
    // A stored recipe whose target id does not parse, or which the registry does not hold, is
    // dropped by returning null.
    if (!class_7923.field_41178.method_10250(targetId)) return null

    val type = GridType.entries.firstOrNull { it.name == this.gridType } ?: return null
    val target = class_7923.field_41178.method_10223(targetId)
    val source = this.sourceRecipeId?.let(class_2960::method_12829)

    // An ingredient id that fails to parse becomes an empty slot instead of rejecting the recipe.
    val ingredients: MutableList<class_2960?> = this.ingredients
        .map { it?.let { id -> class_2960.method_12829(id) } }.toMutableList()

    return EditableRecipe(
        targetItem = target,
        gridType = type,
        recipeIndex = recipeIndex,
        sourceRecipeId = source,
        ingredients = ingredients,
    )
}

fun holderToEditable(holder: class_8786<*>, targetItem: class_1792): EditableRecipe? {
    val recipe = holder.comp_1933()
    if (recipe !is class_1869) return null
    val raw = (recipe as ShapedRecipeAccessor).`fensarel$getRaw`()
    val w = raw.method_59995()
    val h = raw.method_59996()
    // A custom recipe keeps the grid named in its key, since the game trims a pattern to its filled
    // cells. Otherwise only a shape within 2 by 2 counts as INVENTORY_2X2; 2x1 does, 3x1 does not.
    val gridType = GridType.entries.firstOrNull { "_${it.name.lowercase()}_" in holder.comp_1932().method_12832() }
        ?: if (w <= 2 && h <= 2) GridType.INVENTORY_2X2 else GridType.CRAFTING_3X3
    val ingredients = MutableList<class_2960?>(9) { null }
    for (y in 0 until h) {
        for (x in 0 until w) {
            // The recipe's list is read with the recipe width as stride and the grid is filled with
            // the grid width, so a 1x2 recipe's lower cell goes to slot 2 of a 2x2 grid.
            val slotIdx = y * w + x
            val ing = raw.method_59997().getOrNull(slotIdx)
            if (ing != null) {
                val stacks = IngredientHelper.getItems(ing)
                if (stacks.isNotEmpty()) {
                    // Only the first matching item of an ingredient is kept.
                    ingredients[y * gridType.width + x] = class_7923.field_41178.method_10221(stacks.first().comp_349())
                }
            }
        }
    }
    return EditableRecipe(
        targetItem = targetItem,
        gridType = gridType,
        recipeIndex = RecipeRuntimeOverrides.findIndexForHolderKey(holder.comp_1932()),
        sourceRecipeId = null,
        ingredients = ingredients,
    )
}
