package fensarel.fensarel

import net.minecraft.class_1792
import net.minecraft.class_2960

/** Runtime snapshot of a recipe being edited. */
data class EditableRecipe(
    val targetItem: class_1792,
    val gridType: GridType,
    var recipeIndex: Int,
    val sourceRecipeId: class_2960?,
    val ingredients: MutableList<class_2960?>,
)
