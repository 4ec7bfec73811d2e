package fensarel.fensarel

import java.util.concurrent.ConcurrentHashMap

import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1856
import net.minecraft.class_1869
import net.minecraft.class_2960
import net.minecraft.class_3955
import net.minecraft.class_7710
import net.minecraft.class_7923
import net.minecraft.class_8786
import net.minecraft.class_8957
import net.minecraft.class_9694
import net.minecraft.server.MinecraftServer

object RecipeRuntimeOverrides {
    private val backedUpRecipes = ConcurrentHashMap<class_2960, List<class_8786<*>>>()
    private val customRecipeKeys = ConcurrentHashMap<class_2960, MutableList<class_2960>>()
    private val dummyInput: class_9694 =
        class_9694.method_59986(1, 1, listOf(class_1799.field_8037))

    private fun getCraftingRecipes(server: MinecraftServer): MutableList<class_8786<*>> {
        return RecipeManagerHelper.getCraftingRecipes(server)
    }

    private fun setCraftingRecipes(server: MinecraftServer, recipes: List<class_8786<*>>) {
        RecipeManagerHelper.setCraftingRecipes(server, recipes)
    }

    private fun matchesResult(
        recipe: class_3955,
        server: MinecraftServer,
        item: class_1792,
    ): Boolean {
        return try {
            // The result is taken from a 1x1 grid with one empty stack, not from real inputs. Any
            // exception counts as "does not produce the item".
            recipe.method_8116(dummyInput, server.method_30611()).method_7909() == item
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Stashes all crafting recipes that produce [targetItem] so they can be restored later.
     * No-op if a backup already exists (first-time lookup only).
     */
    private fun backupOriginals(server: MinecraftServer, targetItem: class_1792) {
        val targetId = class_7923.field_41178.method_10221(targetItem)
        // Only the first call per item stores anything, and alternatives added before it are left
        // out, so the backup holds the recipes from before any override. An empty list still
        // counts as a backup.
        if (backedUpRecipes.containsKey(targetId)) return
        val current = getCraftingRecipes(server)
        val originals = current.filter { holder ->
            val recipe = holder.comp_1933()
            recipe is class_3955 && matchesResult(recipe, server, targetItem) && !isCustomRecipe(holder)
        }
        backedUpRecipes[targetId] = originals.toList()
    }

    /** Whether the given recipe holder was created by FensaRel's custom override system. */
    fun isCustomRecipe(holder: class_8786<*>): Boolean =
        customRecipeKeys.values.any { it.contains(holder.comp_1932()) }

    /**
     * Retrieves all visible crafting recipes for [item], including custom overrides
     * and backed-up (hidden) originals.
     */
    fun getRecipesForItem(
        server: MinecraftServer,
        item: class_1792,
    ): List<class_8786<*>> {
        val current = getCraftingRecipes(server)
        val currentRecipes = current.filter { holder ->
            val recipe = holder.comp_1933()
            recipe is class_3955 && matchesResult(recipe, server, item)
        }
        val itemId = class_7923.field_41178.method_10221(item)
        val originals = backedUpRecipes[itemId] ?: emptyList()
        val currentKeys = currentRecipes.map { it.comp_1932() }.toSet()
        // Hidden originals are appended after the live ones. A key that is both live and backed up
        // is listed only once.
        val standbyRecipes = originals.filter { it.comp_1932() !in currentKeys }
        return currentRecipes + standbyRecipes
    }

    /** Applies a new recipe change, overriding all existing recipes for the target item; false if it failed. */
    fun change(server: MinecraftServer, editable: EditableRecipe): Boolean {
        return runCatching {
            val current = getCraftingRecipes(server)
            val targetId = class_7923.field_41178.method_10221(editable.targetItem)
            // The backup must be taken before the filter below drops the matching recipes from the
            // live list.
            backupOriginals(server, editable.targetItem)
            val filtered = current.filter { holder ->
                holder.comp_1933().let { recipe ->
                    !(recipe is class_3955 && matchesResult(recipe, server, editable.targetItem))
                }
            }.toMutableList()
            val keyId = class_2960.method_60654(
                "fensarel:custom/${targetId.method_12836()}_${targetId.method_12832()}_${editable.gridType.name.lowercase()}_${editable.recipeIndex}",
            )
            filtered += class_8786(keyId, createShapedRecipe(editable))
            // This replaces the whole key list with the one new key, so earlier custom keys for
            // the item stop being tracked.
            customRecipeKeys[targetId] = mutableListOf(keyId)
            setCraftingRecipes(server, filtered)
        }.onFailure { throwable ->
            FensaRel.logger.error(
                "Failed applying recipe change for {}",
                class_7923.field_41178.method_10221(editable.targetItem),
                throwable,
            )
        }.isSuccess
    }

    /**
     * Adds an alternative crafting recipe for the target item, keeping existing recipes intact.
     * Generates a unique key for the new alternative. False if it failed.
     */
    fun addAlternative(server: MinecraftServer, editable: EditableRecipe): Boolean {
        return runCatching {
            val current = getCraftingRecipes(server)
            val targetId = class_7923.field_41178.method_10221(editable.targetItem)
            val existingCustom = customRecipeKeys[targetId] ?: emptyList()
            // The new index follows the highest one among the custom keys already tracked for the
            // item, so the first alternative gets 0 and no surviving key is used again.
            val nextIdx = (existingCustom.maxOfOrNull { findIndexForHolderKey(it) } ?: -1) + 1
            // This writes the index back into the caller's editable.
            editable.recipeIndex = nextIdx
            val keyId = class_2960.method_60654(
                "fensarel:custom/${targetId.method_12836()}_${targetId.method_12832()}_${editable.gridType.name.lowercase()}_$nextIdx",
            )
            current += class_8786(keyId, createShapedRecipe(editable))
            customRecipeKeys.getOrPut(targetId) { mutableListOf() }.add(keyId)
            setCraftingRecipes(server, current)
        }.onFailure { throwable ->
            FensaRel.logger.error(
                "Failed adding alternative recipe for {}",
                class_7923.field_41178.method_10221(editable.targetItem),
                throwable,
            )
        }.isSuccess
    }

    /** Replaces the custom recipe registered at [holderKey] with the given [editable]'s ingredients; false if it failed. */
    fun edit(server: MinecraftServer, editable: EditableRecipe, holderKey: class_2960): Boolean {
        return runCatching {
            val current = getCraftingRecipes(server)
            val filtered = current.filter { it.comp_1932() != holderKey }.toMutableList()
            // The rebuilt holder keeps its key but moves to the end of the list. The custom-key
            // bookkeeping is left unchanged.
            filtered += class_8786(holderKey, createShapedRecipe(editable))
            setCraftingRecipes(server, filtered)
        }.onFailure { throwable ->
            FensaRel.logger.error(
                "Failed editing custom recipe for {}",
                class_7923.field_41178.method_10221(editable.targetItem),
                throwable,
            )
        }.isSuccess
    }

    /** Loads a saved recipe into memory as an active custom recipe (without file I/O). */
    fun loadSaved(server: MinecraftServer, editable: EditableRecipe) {
        runCatching {
            val current = getCraftingRecipes(server)
            val targetId = class_7923.field_41178.method_10221(editable.targetItem)
            backupOriginals(server, editable.targetItem)
            val keyId = class_2960.method_60654(
                "fensarel:custom/${targetId.method_12836()}_${targetId.method_12832()}_${editable.gridType.name.lowercase()}_${editable.recipeIndex}",
            )
            // runCatching is inline, so this return leaves loadSaved itself. A key already present
            // is skipped, so repeated loads never add a duplicate holder.
            if (keyId in current.map { it.comp_1932() }.toSet()) return
            current += class_8786(keyId, createShapedRecipe(editable))
            customRecipeKeys.getOrPut(targetId) { mutableListOf() }.add(keyId)
            setCraftingRecipes(server, current)
        }.onFailure { throwable ->
            FensaRel.logger.error(
                "Failed loading saved recipe for {}",
                class_7923.field_41178.method_10221(editable.targetItem),
                throwable,
            )
        }
    }

    /** Removes a recipe holder from the game, updating saved custom recipes and backups. */
    fun removeRecipe(server: MinecraftServer, holder: class_8786<*>) {
        runCatching {
            val current = getCraftingRecipes(server)
            val filtered = current.filter { it.comp_1932() != holder.comp_1932() }.toMutableList()
            // Find which item this holder belongs to
            val itemId = findItemIdForRecipe(holder)
            if (itemId != null) {
                customRecipeKeys[itemId]?.remove(holder.comp_1932())
                val remainingCount = customRecipeKeys[itemId]?.size ?: 0
                // With no custom recipes left, saved files are dropped and originals whose keys
                // are not already present come back.
                if (remainingCount == 0) {
                    // No custom recipes left - restore backups + delete saved file
                    RecipeStorage.deleteAllForItem(server, itemId)
                    customRecipeKeys.remove(itemId)
                    val backups = backedUpRecipes.remove(itemId)
                    if (backups != null) {
                        val filteredIds = filtered.map { it.comp_1932() }.toSet()
                        filtered += backups.filter { it.comp_1932() !in filteredIds }
                    }
                } else {
                    // Still have custom recipes - re-save remaining ones under their own indices
                    RecipeStorage.deleteAllForItem(server, itemId)
                    val item = class_7923.field_41178.method_10223(itemId)
                    val remaining = customRecipeKeys[itemId] ?: emptyList()
                    for (key in remaining) {
                        // current still holds every holder, including the removed one, so the
                        // remaining holders can be found here.
                        val h = current.find { it.comp_1932() == key } ?: continue
                        val editable = holderToEditable(h, item) ?: continue
                        RecipeStorage.save(server, editable)
                    }
                }
            } else {
                // Not a custom recipe - remove from backups so it's truly gone
                for ((itemKey, backups) in backedUpRecipes) {
                    backedUpRecipes[itemKey] = backups.filter { it.comp_1932() != holder.comp_1932() }
                }
            }
            setCraftingRecipes(server, filtered)
        }.onFailure { throwable ->
            FensaRel.logger.error("Failed removing recipe", throwable)
        }
    }

    /** Finds the index that an internally-keyed custom recipe's key ends in. Returns 0 if not found. */
    fun findIndexForHolderKey(key: class_2960): Int {
        for ((_, keys) in customRecipeKeys) {
            if (key in keys) return key.method_12832().substringAfterLast('_').toInt()
        }
        // A missing key also returns 0, the same as the first real index.
        return 0
    }

    private fun findItemIdForRecipe(holder: class_8786<*>): class_2960? {
        return customRecipeKeys.entries.find { holder.comp_1932() in it.value }?.key
    }

    /** Removes all custom recipes for [target], restoring any backed-up originals. */
    fun remove(server: MinecraftServer, target: class_2960) {
        runCatching {
            val current = getCraftingRecipes(server)
            val customForTarget = customRecipeKeys[target]?.toSet() ?: emptySet()
            val filtered = current.filter { it.comp_1932() !in customForTarget }.toMutableList()
            val backups = backedUpRecipes.remove(target)
            if (backups != null) {
                val filteredIds = filtered.map { it.comp_1932() }.toSet()
                filtered += backups.filter { it.comp_1932() !in filteredIds }
            }
            setCraftingRecipes(server, filtered)
            // The keys are forgotten only after the recipe list is set. If setting throws, the
            // tracking stays unchanged.
            customRecipeKeys.remove(target)
        }.onFailure { throwable ->
            FensaRel.logger.error("Failed removing recipe override for {}", target, throwable)
        }
    }

    /** Removes all custom recipes for all items, restoring all backed-up originals. */
    fun removeAll(server: MinecraftServer) {
        runCatching {
            val current = getCraftingRecipes(server)
            val allCustomKeys = customRecipeKeys.values.flatten().toSet()
            val filtered = current.filter { it.comp_1932() !in allCustomKeys }.toMutableList()
            // Restore all backed-up originals
            val allBackups = backedUpRecipes.values.flatten()
            val filteredIds = filtered.map { it.comp_1932() }.toSet()
            filtered += allBackups.filter { it.comp_1932() !in filteredIds }
            setCraftingRecipes(server, filtered)
            // The maps are cleared only after the restored list is set, so a failure keeps them
            // intact.
            backedUpRecipes.clear()
            customRecipeKeys.clear()
        }.onFailure { throwable ->
            FensaRel.logger.error("Failed removing all recipe overrides", throwable)
        }
    }

    /** Constructs a shaped recipe from the editable ingredient grid. */
    fun createShapedRecipe(editable: EditableRecipe): class_1869 {
        val width = editable.gridType.width
        val height = editable.gridType.height
        val key = linkedMapOf<Char, class_1856>()
        val rows = mutableListOf<String>()
        var symbol = 'A'
        var count = 0
        for (y in 0 until height) {
            val row = StringBuilder()
            for (x in 0 until width) {
                // Cells are read row by row. With width 3, cell x=1, y=2 is index 7. An ingredient
                // list shorter than the grid leaves the extra cells blank.
                val idx = y * width + x
                val ingredient = editable.ingredients.getOrNull(idx)
                if (ingredient == null) {
                    row.append(' ')
                } else {
                    val item = class_7923.field_41178.method_10223(ingredient)
                    row.append(symbol)
                    key[symbol] = class_1856.method_8091(item)
                    // Every filled cell gets its own symbol, even when two cells hold the same
                    // item. A 3x3 grid therefore uses at most A through I.
                    symbol++
                    count++
                }
            }
            rows += row.toString()
        }
        // An all-blank grid throws IllegalArgumentException here, which the callers' runCatching
        // logs.
        require(count > 0) { "Recipe must contain at least one ingredient." }
        return class_1869(
            "",
            class_7710.field_40251,
            class_8957.method_55085(key, rows),
            class_1799(editable.targetItem),
            true,
        )
    }
}
