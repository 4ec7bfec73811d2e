package fensarel.fensarel

import net.minecraft.class_1792
import net.minecraft.class_2960
import net.minecraft.class_3222

/** Tracks which item a player is currently editing and its candidates. */
data class PlayerEditorState(
    val player: class_3222,
    val targetItem: class_1792,
    val candidateRecipes: List<String>,
    var editableRecipe: EditableRecipe? = null,
    var searchFilter: String = "",
    var selectorPage: Int = 0,
    var selectedSlot: Int = -1,
    val savedGrids: MutableSet<String> = mutableSetOf(),
    var editingHolderKey: class_2960? = null,
    var mode: RecipeMode = RecipeMode.ADD,
)
