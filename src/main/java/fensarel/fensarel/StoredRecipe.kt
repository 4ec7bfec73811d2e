/*
 * Immutable value type; sourceRecipeId and any ingredients entry may be null.
 */
package fensarel.fensarel

data class StoredRecipe(
    val type: String,
    val targetItemId: String,
    val gridType: String,
    val recipeIndex: Int,
    val sourceRecipeId: String?,
    val ingredients: List<String?>
)
