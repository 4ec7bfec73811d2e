/*
 * Names the five actions that the changerecipe subcommands pass to the editor.
 */
package fensarel.fensarel

enum class RecipeMode { ADD, CHANGE, EDIT, VIEW, REMOVE }
