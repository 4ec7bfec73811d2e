/*
 * Registers the op-only /changerecipe command tree with five item subcommands, reset and help. The
 * five item subcommands share one builder. It suggests quoted item ids, resolves the typed name to
 * a registered item, and passes the player, the item and a RecipeMode to RecipeEditorManager.
 * Reset clears stored recipes and runtime overrides, either for one item id or for all of them,
 * and help prints usage text. Each executor checks for a player and op permission first, and
 * returns 0 on failure and 1 on success.
 */
package fensarel.fensarel

import com.mojang.brigadier.arguments.StringArgumentType
import java.util.concurrent.CompletableFuture
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_1792
import net.minecraft.class_2170
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_7923

object RecipeCommand {

    /**
     * The tree is added inside a command-registration callback, so it is built and registered each
     * time the event fires, not once when this method runs.
     */
    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            val root = class_2170.method_9247("changerecipe")
            root.then(subAdd())
                .then(subChange())
                .then(subEdit())
                .then(subView())
                .then(subRemove())
                .then(resetSub())
                .then(helpSub())
            dispatcher.register(root)
        }
    }

    // --- Subcommands ---

    private fun subAdd() = sub("add", "item") { player, item ->
        RecipeEditorManager.openRecipeChoice(player, item, RecipeMode.ADD)
    }

    /**
     * Uses the same choice menu as add and differs only in RecipeMode; the help text describes it
     * as replacing an item's recipes rather than keeping them.
     */
    private fun subChange() = sub("change", "item") { player, item ->
        RecipeEditorManager.openRecipeChoice(player, item, RecipeMode.CHANGE)
    }

    /**
     * Edit, view and remove open the recipe list instead of the choice menu, and again differ only
     * in the mode they pass.
     */
    private fun subEdit() = sub("edit", "item") { player, item ->
        RecipeEditorManager.openRecipeList(player, item, RecipeMode.EDIT)
    }

    private fun subView() = sub("view", "item") { player, item ->
        RecipeEditorManager.openRecipeList(player, item, RecipeMode.VIEW)
    }

    private fun subRemove() = sub("remove", "item") { player, item ->
        RecipeEditorManager.openRecipeList(player, item, RecipeMode.REMOVE)
    }

    /**
     * Builds a literal with one quoted-string argument. The action runs only after the permission
     * check and the item lookup succeed, so it always gets a non-null player and a registered
     * item.
     */
    private fun sub(name: String, argName: String, action: (class_3222, class_1792) -> Unit) =
        class_2170.method_9247(name)
            .then(
                class_2170.method_9244(argName, StringArgumentType.string())
                    .suggests { _, builder ->
                        try {
                            // Drops an opening quote so that typing "ston matches the same as
                            // ston, and lowercases the input because item ids are lowercase.
                            val input = builder.remaining.lowercase().removePrefix("\"")
                            for (id in class_7923.field_41178.method_10235()) {
                                val full = id.toString()
                                // Blank input suggests every item id. Matching is by substring, so
                                // ston offers minecraft:stone and minecraft:cobblestone among
                                // others.
                                if (input.isBlank() || full.contains(input)) {
                                    // Each suggestion is quoted because an unquoted Brigadier
                                    // string cannot contain ':', so a bare minecraft:stone would
                                    // not parse as one argument.
                                    builder.suggest("\"$full\"")
                                }
                            }
                        } catch (e: Exception) {
                            // Ignore exceptions during suggestion generation
                        }
                        // Any suggestions added before an exception are still returned.
                        CompletableFuture.completedFuture(builder.build())
                    }
                    .executes { ctx ->
                        val source = ctx.source
                        val player = source.method_44023()
                        // A non-player source, such as the console, gets the same permission
                        // message as a non-op player.
                        if (player == null || !PermissionHelper.hasOp(source)) {
                            source.method_9213(class_2561.method_43470("You don't have permission to use this."))
                            // 0 tells Brigadier the command did nothing; the 1 below marks
                            // success.
                            return@executes 0
                        }
                        // getString returns the text without its quotes, so findItem receives
                        // minecraft:stone rather than "minecraft:stone".
                        val itemName = StringArgumentType.getString(ctx, argName)
                        val item = findItem(itemName)
                        if (item == null) {
                            source.method_9213(class_2561.method_43470("I couldn't find an item called '$itemName'. Please check the name."))
                            return@executes 0
                        }
                        action(player, item)
                        1
                    }
            )

    /**
     * The target is either a keyword or an item name. Unlike the item subcommands, it resolves to
     * an id and not to a registered item.
     */
    private fun resetSub() = class_2170.method_9247("reset")
        .then(
            class_2170.method_9244("target", StringArgumentType.string())
                .suggests { _, builder ->
                    try {
                        // Both keywords are offered whatever has been typed. contains on an empty
                        // input is true, so an empty prefix also lists every item id.
                        builder.suggest("all")
                        builder.suggest("everything")
                        val input = builder.remaining.lowercase().removePrefix("\"")
                        for (id in class_7923.field_41178.method_10235()) {
                            val full = id.toString()
                            if (full.contains(input)) {
                                builder.suggest("\"$full\"")
                            }
                        }
                    } catch (e: Exception) {
                        // Ignore exceptions during suggestion generation
                    }
                    CompletableFuture.completedFuture(builder.build())
                }
                .executes { ctx ->
                    val source = ctx.source
                    // A non-player source is turned away without a message here, unlike the item
                    // subcommands, which send the permission message.
                    val player = source.method_44023() ?: return@executes 0
                    if (!PermissionHelper.hasOp(source)) {
                        source.method_9213(class_2561.method_43470("You don't have permission to use this."))
                        return@executes 0
                    }
                    val input = StringArgumentType.getString(ctx, "target")
                    val server = source.method_9211()

                    // Either keyword, in any letter case such as ALL, clears the stored recipes
                    // and runtime overrides for every item.
                    if (input.equals("all", ignoreCase = true) || input.equals("everything", ignoreCase = true)) {
                        RecipeStorage.deleteAll(server)
                        RecipeRuntimeOverrides.removeAll(server)
                        // The true flag also broadcasts this feedback to other ops.
                        source.method_9226({ class_2561.method_43470("All custom recipes have been reset.") }, true)
                    } else {
                        // Flexible item matching
                        val itemId = findItemId(input)
                        if (itemId == null) {
                            source.method_9213(class_2561.method_43470("I couldn't find an item called '$input'."))
                            return@executes 0
                        }
                        // Clears both the stored recipes and the runtime overrides for this single
                        // id, in the same order as the all branch.
                        RecipeStorage.deleteAllForItem(server, itemId)
                        RecipeRuntimeOverrides.remove(server, itemId)
                        source.method_9226({ class_2561.method_43470("Custom recipes for $itemId have been reset.") }, true)
                    }
                    1
                }
        )

    private fun helpSub() = class_2170.method_9247("help")
        .executes { ctx ->
            val source = ctx.source
            val player = source.method_44023() ?: return@executes 0
            if (!PermissionHelper.hasOp(source)) {
                source.method_9213(class_2561.method_43470("You don't have permission to use this."))
                return@executes 0
            }
            // §6 and §7 are formatting codes that colour the command names and the footer, and §r
            // resets the style.
            player.method_43496(
                class_2561.method_43470(
                    "§6/changerecipe help§r - Shows this help message.\n" +
                            "§6/changerecipe add <item>§r - Opens a menu to add a new alternative recipe, keeping existing ones.\n" +
                            "§6/changerecipe change <item>§r - Opens a menu to replace all recipes for an item with a new one.\n" +
                            "§6/changerecipe edit <item>§r - Lists custom recipes and opens the editor to modify one.\n" +
                            "§6/changerecipe view <item>§r - Lists all recipes (original and custom) for an item.\n" +
                            "§6/changerecipe remove <item>§r - Lists custom recipes and removes the selected one.\n" +
                            "§6/changerecipe reset all§r - Removes all custom recipes and restores originals.\n" +
                            "§6/changerecipe reset <item>§r - Removes all custom recipes for an item and restores originals.\n" +
                            "\n§7All subcommands require OP (cheats enabled) in any gamemode.§r"
                )
            )
            1
        }

    // --- Helpers ---

    private fun findItem(raw: String): class_1792? {
        // Each step returns as soon as its id names a registered item; otherwise the next step is
        // tried, the path scan last.
        val lower = raw.lowercase()
        // Try as full ID
        class_2960.method_12829(lower)?.takeIf { class_7923.field_41178.method_10250(it) }?.let { id ->
            return class_7923.field_41178.method_10223(id)
        }
        // Try adding minecraft: prefix
        class_2960.method_12829("minecraft:$lower")?.takeIf { class_7923.field_41178.method_10250(it) }?.let { id ->
            return class_7923.field_41178.method_10223(id)
        }
        // Try finding by path only
        for ((id, item) in class_7923.field_41178.method_10235().mapNotNull { id -> id to class_7923.field_41178.method_10223(id) }) {
            // Reached only when neither parsed id is registered. For example, input ruby parses
            // twice to minecraft:ruby; if that is absent and example:ruby is registered, this scan
            // returns example:ruby. When several namespaces share a path, the first in registry
            // order wins.
            if (id.method_12832() == lower) return item
        }
        return null
    }

    /**
     * Unlike findItem, this strips surrounding quotes and does not check the registry. Any text
     * that parses as an id is returned at once, so the path scan runs only for text that does not
     * parse.
     */
    private fun findItemId(raw: String): class_2960? {
        val lower = raw.lowercase().removeSurrounding("\"")
        // Try as full ID
        class_2960.method_12829(lower)?.let { return it }
        // Try adding minecraft: prefix
        class_2960.method_12829("minecraft:$lower")?.let { return it }
        // Try finding by path only
        for (id in class_7923.field_41178.method_10235()) {
            if (id.method_12832() == lower) return id
        }
        return null
    }
}
