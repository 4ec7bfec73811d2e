/*
 * Stores custom recipes as pretty-printed JSON files, one per recipe, in a folder resolved from
 * the server, and reads them back at load. save turns an EditableRecipe into a StoredRecipe and
 * builds the file name from target item id, grid type and recipe index; delete and
 * deleteAllForItem rebuild or prefix-match that same name, so all three must keep the same naming
 * scheme. loadAndApply parses each file and passes each usable recipe to
 * RecipeRuntimeOverrides.loadSaved. Every method but delete logs failures instead of throwing.
 */
package fensarel.fensarel

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.extension
import kotlin.io.path.nameWithoutExtension
import kotlin.io.path.readText
import kotlin.io.path.writeText
import net.minecraft.class_2960
import net.minecraft.class_7923
import net.minecraft.class_8786
import net.minecraft.server.MinecraftServer

object RecipeStorage {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    private fun dir(server: MinecraftServer): Path =
        server.method_3831().resolve("world/serverconfig/customrecipes")

    fun save(server: MinecraftServer, recipe: EditableRecipe) {
        try {
            val folder = dir(server)
            Files.createDirectories(folder)
            // For example, "minecraft:stick" on INVENTORY_2X2 with index 0 becomes
            // "minecraft_stick_inventory_2x2_0.json", and saving the same three values again
            // overwrites that file.
            val name = "${class_7923.field_41178.method_10221(recipe.targetItem).toString().replace(":", "_")}_${recipe.gridType.name.lowercase()}_${recipe.recipeIndex}.json"
            folder.resolve(name).writeText(gson.toJson(recipe.toStoredRecipe()))
        } catch (ex: Exception) {
            FensaRel.logger.error("Failed to save custom recipe", ex)
        }
    }

    /**
     * This removes the saved file of this one recipe, named as save names it.
     */
    fun delete(server: MinecraftServer, target: EditableRecipe) {
        // This method has no try block, so an IOException from the delete reaches the caller.
        val itemId = class_7923.field_41178.method_10221(target.targetItem)
        Files.deleteIfExists(dir(server).resolve("${itemId.toString().replace(":", "_")}_${target.gridType.name.lowercase()}_${target.recipeIndex}.json"))
    }

    fun deleteAllForItem(server: MinecraftServer, itemId: class_2960) {
        try {
            val folder = dir(server)
            if (!Files.exists(folder)) return
            // Requiring a grid name after the prefix stops "minecraft_stick" from matching
            // "minecraft_sticky_piston_crafting_3x3_0.json".
            val prefix = itemId.toString().replace(":", "_")
            Files.list(folder).use { stream ->
                // File names are "<item>_<grid>_<index>", so match up to the grid part
                stream.filter { p ->
                    p.extension == "json" && GridType.entries.any { g ->
                        p.nameWithoutExtension.startsWith("${prefix}_${g.name.lowercase()}_")
                    }
                }
                    .forEach { Files.deleteIfExists(it) }
            }
        } catch (ex: Exception) {
            FensaRel.logger.error("Failed to delete custom recipe for {}", itemId, ex)
        }
    }

    fun deleteCustom(server: MinecraftServer, holder: class_8786<*>) {
        try {
            // The match is a plain substring test over the whole file text, so any file mentioning
            // the key anywhere is removed, and several files may be.
            val key = holder.comp_1932().toString()
            val folder = dir(server)
            if (!Files.exists(folder)) return
            Files.list(folder).use { stream ->
                stream.filter { it.extension == "json" }.forEach { p ->
                    if (p.readText().contains(key)) {
                        Files.deleteIfExists(p)
                    }
                }
            }
        } catch (ex: Exception) {
            FensaRel.logger.error("Failed to delete custom recipe", ex)
        }
    }

    fun deleteAll(server: MinecraftServer) {
        try {
            val folder = dir(server)
            if (!Files.exists(folder)) return
            Files.list(folder).use { stream ->
                stream.filter { it.extension == "json" }.forEach { Files.deleteIfExists(it) }
            }
        } catch (ex: Exception) {
            FensaRel.logger.error("Failed to delete all custom recipes", ex)
        }
    }

    fun loadAndApply(server: MinecraftServer) {
        try {
            val folder = dir(server)
            // With no folder there is nothing to load, so it is created for later saves.
            if (!Files.exists(folder)) {
                Files.createDirectories(folder)
                return
            }
            // Gson needs this token to know the target type it deserializes into.
            val recipeType = object : TypeToken<StoredRecipe>() {}.type
            Files.list(folder).use { stream ->
                stream.filter { it.extension == "json" }.forEach inner@ { file ->
                    val result = runCatching {
                        gson.fromJson<StoredRecipe>(
                            file.readText(),
                            recipeType
                        )
                    }

                    // A file that fails to parse is logged and skipped, and the remaining files
                    // still load.
                    if (result.isFailure) {
                        FensaRel.logger.error("Failed loading {}", file.fileName, result.exceptionOrNull())
                    }

                    val data = result.getOrNull() ?: return@inner
                    // Files whose target item or grid type no longer resolve give null and are
                    // skipped without a log entry.
                    data.toEditableRecipeOrNull()?.let { RecipeRuntimeOverrides.loadSaved(server, it) }
                }
            }
        } catch (ex: Exception) {
            FensaRel.logger.error("Failed to load custom recipes", ex)
        }
    }
}
