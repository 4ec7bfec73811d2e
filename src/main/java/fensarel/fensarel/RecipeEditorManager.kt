/*
 * Drives a chest-style recipe editor built from server-side menus. Each screen is a class_747
 * provider wrapping a RecipeMenuScreenHandler, whose callback receives a slot number and either
 * reopens another screen or applies a change through RecipeRuntimeOverrides and RecipeStorage.
 * Per-player progress lives in a PlayerEditorState, keyed by UUID in playerStates and shared by
 * every screen opened for that player. The list flow goes from a list page to a detail view and
 * then to the main editor, while the add/change flow starts at the grid choice; the main editor
 * and the item selector call each other, with the selector writing the chosen id into the shared
 * EditableRecipe. Searching leaves the menu: the player is put in awaitingSearchInput, and the
 * chat hook registered by registerEvents takes their next message as the filter.
 */
package fensarel.fensarel

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_1869
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_747
import net.minecraft.class_7923
import net.minecraft.class_8786
import net.minecraft.class_9334
import fensarel.fensarel.mixin.ShapedRecipeAccessor

object RecipeEditorManager {
    /**
     * One state per player UUID. openRecipeChoice and openRecipeList each build a new
     * PlayerEditorState that replaces the earlier one, dropping any unsaved editable recipe,
     * search filter and page.
     */
    private val playerStates = ConcurrentHashMap<UUID, PlayerEditorState>()

    /**
     * Holds the players whose next chat message is to be taken as a search term; an entry is used
     * up by the first message after it is added.
     */
    private val awaitingSearchInput: MutableSet<UUID> = ConcurrentHashMap.newKeySet()

    // Grid slot constants (chest layout, row stride = 9)
    private val allCraftingSlots = listOf(12, 13, 14, 21, 22, 23, 30, 31, 32)
    /**
     * The 2x2 layout is the top-left four cells of the 3x3 block, so ingredient indices 0 and 1
     * land on the same screen slot in both layouts but indices 2 and up do not (index 2 is slot 14
     * in 3x3 but 21 in 2x2).
     */
    private val slots2x2 = listOf(12, 13, 21, 22)
    private val slots3x3 = allCraftingSlots

    /**
     * Turns a grid type into the screen slots that hold its ingredients, in row order; a cell's
     * position in this list is its index in EditableRecipe.ingredients.
     */
    private fun craftingSlotsFor(gridType: GridType): List<Int> = when (gridType) {
        GridType.INVENTORY_2X2 -> slots2x2
        GridType.CRAFTING_3X3  -> slots3x3
    }

    // Navigation buttons for list/browse screens
    private const val listBack = 0
    /**
     * Slot 0 is reused by the item selector as its Back button, while that screen puts its own
     * page buttons at 2 and 6 instead of these.
     */
    private const val listPrev = 50
    private const val listPage = 51
    private const val listNext = 52

    // Buttons for the recipe detail screen
    private const val detailBack   = 45  // bottom-left
    /**
     * Same slot number as listPage; the detail screen draws no page indicator, so the two never
     * meet.
     */
    private const val detailEdit   = 51
    private const val detailRemove = 53  // bottom-right


    /**
     * Returning false from the ALLOW_CHAT_MESSAGE callback keeps the message from being broadcast,
     * so a search term is seen only by this handler; every other message is let through with true.
     */
    fun registerEvents() {
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register { message, sender, _ ->
            if (awaitingSearchInput.remove(sender.method_5667())) {
                // If the player has no state left, the flag is still spent and the message passes
                // through to chat.
                val state = playerStates[sender.method_5667()] ?: return@register true
                state.searchFilter = message.method_46291().string
                // A new filter changes the result count, so paging restarts at the first page.
                state.selectorPage = 0
                openItemSelector(sender, state)
                false
            } else {
                true
            }
        }
    }

    // -------------------------------------------------------------------------
    // AddRecipe / ChangeRecipe flow
    // -------------------------------------------------------------------------

    fun openRecipeChoice(player: class_3222, targetItem: class_1792, mode: RecipeMode) {
        // A fresh state replaces whatever the player had; its editableRecipe stays null until one
        // of the two choice slots is clicked.
        val state = PlayerEditorState(player, targetItem, listOf("inventory", "crafting"))
        playerStates[player.method_5667()] = state

        // Modes other than ADD and CHANGE open nothing, though the state above has already been
        // stored.
        val title = when (mode) {
            RecipeMode.ADD -> "Add recipe for ${class_7923.field_41178.method_10221(targetItem).method_12832()}"
            RecipeMode.CHANGE -> "Change recipe for ${class_7923.field_41178.method_10221(targetItem).method_12832()}"
            else -> return
        }

        val provider = class_747({ syncId, inv, _ ->
            RecipeMenuScreenHandler(syncId, inv) { slot ->
                when (slot) {
                    20 -> {
                        // The ingredient list always has nine entries, one per 3x3 cell, even for
                        // the 2x2 grid, which uses only the first four.
                        state.editableRecipe = EditableRecipe(state.targetItem, GridType.INVENTORY_2X2, 0, null, MutableList(allCraftingSlots.size) { null })
                        openMainEditor(player, state, mode)
                    }
                    24 -> {
                        state.editableRecipe = EditableRecipe(state.targetItem, GridType.CRAFTING_3X3, 0, null, MutableList(allCraftingSlots.size) { null })
                        openMainEditor(player, state, mode)
                    }
                }
            }.apply {
                fillBackground()
                setUiItem(20, namedPane(class_1802.field_8465, "Inventory recipe (2x2)"))
                setUiItem(24, namedPane(class_1802.field_8465, "Crafting table recipe (3x3)"))
            }
        }, class_2561.method_43470(title))

        player.method_17355(provider)
    }



    fun openRecipeList(player: class_3222, targetItem: class_1792, mode: RecipeMode) {

        // The recipe list is fetched again on every call, so coming back here after a removal
        // shows the current set.
        val server = player.method_5770().method_8503()!!
        val allRecipes = RecipeRuntimeOverrides.getRecipesForItem(server, targetItem)
        // Labels number recipes across the whole list, not per page, so the first entry on the
        // second page reads "Recipe 37".
        val indexed = allRecipes.mapIndexed { idx, holder ->
            holder to if (RecipeRuntimeOverrides.isCustomRecipe(holder)) "Custom Recipe ${idx + 1}" else "Original Recipe ${idx + 1}"
        }
        val state = PlayerEditorState(player, targetItem, listOf("inventory", "crafting"))
        playerStates[player.method_5667()] = state
        val pageSize = 36
        // Ceiling division with a floor of one page: 0 recipes give (1+35)/36 = 1 page, 36 give 1,
        // and 37 give 2.
        val pageCount = (maxOf(indexed.size, 1) + pageSize - 1) / pageSize
        openRecipeListPage(player, state, indexed, mode, 0, pageCount, pageSize)
    }

    private fun openRecipeListPage(
        player: class_3222,
        state: PlayerEditorState,
        indexed: List<Pair<class_8786<*>, String>>,
        mode: RecipeMode,
        page: Int,
        totalPages: Int,
        pageSize: Int,
    ) {
        // drop/take gives this page's entries; the last page may hold fewer than 36, and slots
        // past its end keep the background.
        val pageItems = indexed.drop(page * pageSize).take(pageSize)
        val provider = class_747({ syncId, inv, _ ->
            RecipeMenuScreenHandler(syncId, inv) { slot ->
                when (slot) {
                    listBack -> player.method_7346()
                    // Bounds are checked here as well as when drawing, so a click on slot 50 on
                    // the first page or on 52 on the last page does nothing; each step builds a
                    // new provider from the same indexed list.
                    listPrev -> if (page > 0) openRecipeListPage(player, state, indexed, mode, page - 1, totalPages, pageSize)
                    listNext -> if (page < totalPages - 1) openRecipeListPage(player, state, indexed, mode, page + 1, totalPages, pageSize)
                    in 9..44 -> {
                        // Slots 9..44 are four rows of nine, matching pageSize 36; slot 9 is entry
                        // 0 of this page, and empty slots past the last entry return early.
                        val localIdx = slot - 9
                        val display = pageItems.getOrNull(localIdx) ?: return@RecipeMenuScreenHandler
                        openRecipeDetail(player, state, display.first, display.second, mode)
                    }
                }
            }.apply {
                fillBackground()
                setUiItem(listBack, namedPane(class_1802.field_8240, "Back"))
                setUiItem(4, namedPane(class_1802.field_8465, "${class_7923.field_41178.method_10221(state.targetItem).method_12832()} recipes"))
                if (page > 0) setUiItem(listPrev, namedPane(class_1802.field_8107, "Previous page"))
                setUiItem(listPage, namedPane(class_1802.field_8407, "Page ${page + 1}/$totalPages"))
                if (page < totalPages - 1) setUiItem(listNext, namedPane(class_1802.field_8107, "Next page"))
                pageItems.forEachIndexed { localIdx, (holder, label) ->
                    val isCustom = RecipeRuntimeOverrides.isCustomRecipe(holder)
                    val icon = if (isCustom) class_1802.field_8465 else class_1802.field_16311
                    setUiItem(9 + localIdx, namedPane(icon, "$label - ${holder.comp_1933().javaClass.simpleName}"))
                }
            }
        }, class_2561.method_43470("${class_7923.field_41178.method_10221(state.targetItem).method_12832()} - ${mode.name.lowercase()}"))
        player.method_17355(provider)
    }

    /**
     * Shows one recipe read-only, offering Edit only for custom recipes in EDIT mode and Remove
     * only in REMOVE mode; in other modes only Back reacts.
     */
    private fun openRecipeDetail(
        player: class_3222,
        state: PlayerEditorState,
        holder: class_8786<*>,
        label: String,
        mode: RecipeMode,
    ) {
        val recipe = holder.comp_1933()
        val isCustom = RecipeRuntimeOverrides.isCustomRecipe(holder)
        val provider = class_747({ syncId, inv, _ ->
            RecipeMenuScreenHandler(syncId, inv) { slot ->
                when (slot) {
                    // Back goes through openRecipeList, which replaces the player's state,
                    // refetches the recipes and starts again at the first page rather than the
                    // page the recipe came from.
                    detailBack -> openRecipeList(player, state.targetItem, mode)
                    detailEdit -> if (isCustom && mode == RecipeMode.EDIT) {
                        // A null from holderToEditable leaves the click ignored; the holder's key
                        // is kept so that confirming in the editor passes that recipe's key to
                        // RecipeRuntimeOverrides.edit.
                        val editable = holderToEditable(holder, state.targetItem) ?: return@RecipeMenuScreenHandler
                        state.editableRecipe = editable
                        state.editingHolderKey = holder.comp_1932()
                        openMainEditor(player, state, RecipeMode.EDIT)
                    }
                    detailRemove -> if (mode == RecipeMode.REMOVE) {
                        RecipeRuntimeOverrides.removeRecipe(player.method_5770().method_8503()!!, holder)
                        player.method_43496(class_2561.method_43470("Recipe removed."))
                        player.method_7346()
                    }
                }
            }.apply {
                fillBackground()
                setUiItem(detailBack, namedPane(class_1802.field_8240, "Back"))
                // Show recipe ingredients
                if (recipe is class_1869) {
                    val raw = (recipe as ShapedRecipeAccessor).`fensarel$getRaw`()
                    // The small layout is chosen only when both sizes are at most 2, so a 1x3 or
                    // 3x1 recipe is drawn on the 3x3 layout.
                    val gridType = if (raw.method_59995() <= 2 && raw.method_59996() <= 2) GridType.INVENTORY_2X2 else GridType.CRAFTING_3X3
                    val activeSlots = craftingSlotsFor(gridType)
                    // The recipe's entries come row by row, so slot i of the layout, at column
                    // i % width and row i / width, takes the entry there; slots outside the recipe's
                    // shape are left as border panes.
                    val allIngredients = raw.method_59997()
                    activeSlots.forEachIndexed { i, slot ->
                        val x = i % gridType.width
                        // Example with a layout width of 3 and a recipe width of 2: i = 4 gives x
                        // = 1 in row 1, so entry 1*2+1 = 3; i = 2 gives x = 2, outside the width,
                        // so null. Any index past the end of the entry list also gives null
                        // through getOrNull.
                        val ing = if (x < raw.method_59995()) allIngredients.getOrNull(i / gridType.width * raw.method_59995() + x) else null
                        val stack = if (ing != null) {
                            val stacks = IngredientHelper.getItems(ing)
                            // Only the first item of an ingredient is shown; an ingredient that
                            // yields no items is drawn as a border pane.
                            if (stacks.isNotEmpty()) class_1799(stacks.first().comp_349()) else borderPane()
                        } else borderPane()
                        setUiItem(slot, stack)
                    }
                }
                // Slot 24 lies outside the crafting block, right of its middle row, and is drawn
                // for every recipe type, while the grid is filled only for shaped recipes.
                val resultStack = class_1799(state.targetItem)
                resultStack.method_57379(class_9334.field_49631, class_2561.method_43470(label))
                setUiItem(24, resultStack)
                if (isCustom && mode == RecipeMode.EDIT) setUiItem(detailEdit, namedPane(class_1802.field_8656, "Edit"))
                if (mode == RecipeMode.REMOVE) setUiItem(detailRemove, namedPane(class_1802.field_8879, "Remove"))
            }
        }, class_2561.method_43470(label))
        player.method_17355(provider)
    }

    /**
     * Opens nothing without an editableRecipe, and records mode in the state so the item selector
     * can reopen this screen in the same mode.
     */
    fun openMainEditor(player: class_3222, state: PlayerEditorState, mode: RecipeMode) {
        val editable = state.editableRecipe ?: return
        state.mode = mode
        val activeSlots = craftingSlotsFor(editable.gridType)
        val activeSet = activeSlots.toSet()
        // For the 2x2 grid this leaves 14, 23, 30, 31 and 32, which are drawn as unnamed panes and
        // fall through every click check.
        val inactiveSlots = allCraftingSlots.filter { it !in activeSet }
        // Every slot outside the nine crafting cells and the three buttons gets a border pane, 54
        // - 9 - 3 = 42 slots, so the grid choice changes only the crafting cells.
        val fillerSlots = (0..53).toSet() - allCraftingSlots.toSet() - setOf(52, 53, 45)

        val provider = class_747({ syncId, inv, _ ->
            RecipeMenuScreenHandler(syncId, inv) { slot ->
                if (slot == 52) {
                    player.method_43496(class_2561.method_43470("Recipe edit cancelled."))
                    player.method_7346()
                    return@RecipeMenuScreenHandler
                }
                // Confirm closes the menu in every mode whether or not the override call
                // succeeded; only a success saves and announces.
                if (slot == 53) {
                    when (mode) {
                        RecipeMode.ADD -> {
                            // The alternative is applied first, since that gives it its index,
                            // and then stored under that index. One that could not be applied, such
                            // as an empty grid, is neither stored nor announced.
                            if (RecipeRuntimeOverrides.addAlternative(player.method_5770().method_8503()!!, editable)) {
                                RecipeStorage.save(player.method_5770().method_8503()!!, editable)
                                player.method_43496(class_2561.method_43470("Alternative recipe for " + class_7923.field_41178.method_10221(editable.targetItem) + " added."))
                            }
                        }
                        RecipeMode.CHANGE -> {
                            if (RecipeRuntimeOverrides.change(player.method_5770().method_8503()!!, editable)) {
                                // The item's earlier saved recipes are replaced as well.
                                RecipeStorage.deleteAllForItem(player.method_5770().method_8503()!!, class_7923.field_41178.method_10221(editable.targetItem))
                                RecipeStorage.save(player.method_5770().method_8503()!!, editable)
                                player.method_43496(class_2561.method_43470("Recipe for " + class_7923.field_41178.method_10221(editable.targetItem) + " changed."))
                            }
                        }
                        RecipeMode.EDIT -> {
                            // EDIT needs the key recorded by openRecipeDetail; without it nothing
                            // is applied or saved.
                            val oldKey: class_2960? = state.editingHolderKey
                            if (oldKey != null && RecipeRuntimeOverrides.edit(player.method_5770().method_8503()!!, editable, oldKey)) {
                                RecipeStorage.save(player.method_5770().method_8503()!!, editable)
                                player.method_43496(class_2561.method_43470("Recipe for " + class_7923.field_41178.method_10221(editable.targetItem) + " updated."))
                            }
                        }
                        else -> {}
                    }
                    player.method_7346()
                    return@RecipeMenuScreenHandler
                }
                // Reset acts in any mode and without a confirmation step, deleting the item's
                // stored recipes and its runtime override before closing.
                if (slot == 45) {
                    RecipeStorage.deleteAllForItem(player.method_5770().method_8503()!!, class_7923.field_41178.method_10221(editable.targetItem))
                    RecipeRuntimeOverrides.remove(player.method_5770().method_8503()!!, class_7923.field_41178.method_10221(editable.targetItem))
                    player.method_43496(class_2561.method_43470("The recipe for ${class_7923.field_41178.method_10221(editable.targetItem)} has been restored to its original state."))
                    player.method_7346()
                    return@RecipeMenuScreenHandler
                }
                // selectedSlot is the cell's position in activeSlots, not the screen slot: in the
                // 2x2 layout, slot 21 becomes index 2.
                if (slot in activeSlots) {
                    state.selectedSlot = activeSlots.indexOf(slot)
                    openItemSelector(player, state)
                }
            }.apply {
                fillBackground()
                fillerSlots.forEach { setUiItem(it, borderPane()) }
                inactiveSlots.forEach { setUiItem(it, namedPane(class_1802.field_8157, "")) }
                setUiItem(52, namedPane(class_1802.field_8879, "Cancel"))
                setUiItem(53, namedPane(class_1802.field_8656, "Confirm"))
                setUiItem(45, namedPane(class_1802.field_8703, "Reset to original"))
                activeSlots.forEachIndexed { i, slot ->
                    val ing = editable.ingredients[i]
                    // Null entries and ids that fail the method_10250 check are drawn as an
                    // "Empty" pane, though such an id stays in the list and is still passed on at
                    // confirm.
                    val stack = if (ing != null && class_7923.field_41178.method_10250(ing)) class_1799(class_7923.field_41178.method_10223(ing)) else namedPane(class_1802.field_8736, "Empty")
                    setUiItem(slot, stack)
                }
            }
        }, class_2561.method_43470("${mode.name.lowercase()} - ${class_7923.field_41178.method_10221(editable.targetItem).method_12832()}"))
        player.method_17355(provider)
    }

    /**
     * Lets the player pick an item for the cell in state.selectedSlot; with no editable recipe or
     * an index outside the active cells, nothing opens.
     */
    fun openItemSelector(player: class_3222, state: PlayerEditorState) {
        val editable = state.editableRecipe ?: return
        val slotIndex = state.selectedSlot
        val activeSlots = craftingSlotsFor(editable.gridType)
        if (slotIndex !in activeSlots.indices) return

        // Ids are sorted with the "minecraft" namespace first, then by namespace and path, so a
        // page holds the same ids each time it is reopened with the same filter.
        val allItems = class_7923.field_41178.method_10235()
            .sortedWith(compareBy<class_2960> { if (it.method_12836() == "minecraft") 0 else 1 }.thenBy { it.method_12836() }.thenBy { it.method_12832() })
            .filter { id ->
                state.searchFilter.isBlank() || run {
                    val item = class_7923.field_41178.method_10223(id)
                    id.toString().lowercase().contains(state.searchFilter.lowercase()) ||
                    id.method_12836().lowercase().contains(state.searchFilter.lowercase()) ||
                    item.toString().lowercase().contains(state.searchFilter.lowercase())
                }
            }

        val pageSize = 45
        val totalPages = (maxOf(allItems.size, 1) + pageSize - 1) / pageSize
        // Clamping keeps the page valid after a filter shrinks the list: page 5 with 30 matches
        // (one page) becomes page 0; totalPages is at least 1, so the range is never empty.
        state.selectorPage = state.selectorPage.coerceIn(0, totalPages - 1)
        val pageItems = allItems.drop(state.selectorPage * pageSize).take(pageSize)

        val provider = class_747({ syncId, inv, _ ->
            RecipeMenuScreenHandler(syncId, inv) { slot ->
                when (slot) {
                    // Back and every choice return through openMainEditor with state.mode, which
                    // that method set before this screen could be reached.
                    listBack -> openMainEditor(player, state, state.mode)
                    2 -> if (state.selectorPage > 0) {
                        state.selectorPage -= 1
                        openItemSelector(player, state)
                    }
                    // The page buttons are always drawn, so the limits are enforced only in these
                    // checks.
                    6 -> if (state.selectorPage < totalPages - 1) {
                        state.selectorPage += 1
                        openItemSelector(player, state)
                    }
                    4 -> {
                        // Searching closes the menu; the chat hook from registerEvents then stores
                        // the next message as searchFilter and reopens this selector.
                        awaitingSearchInput.add(player.method_5667())
                        player.method_7346()
                        player.method_43496(class_2561.method_43470("Type your search term in chat:"))
                    }
                    8 -> {
                        // Writes into the same EditableRecipe held by the state, so the reopened
                        // editor shows the change at once.
                        editable.ingredients[slotIndex] = null
                        openMainEditor(player, state, state.mode)
                    }
                    in 9..53 -> {
                        // Slots 9..53 are five rows of nine, matching pageSize 45; a slot past the
                        // page's last item returns early.
                        val localIdx = slot - 9
                        val itemId = pageItems.getOrNull(localIdx) ?: return@RecipeMenuScreenHandler
                        editable.ingredients[slotIndex] = itemId
                        openMainEditor(player, state, state.mode)
                    }
                }
            }.apply {
                fillBackground()
                setUiItem(listBack, namedPane(class_1802.field_8240, "Back"))
                setUiItem(2, namedPane(class_1802.field_8107, "Previous page"))
                setUiItem(6, namedPane(class_1802.field_8107, "Next page"))
                // The page counter is shown only while a filter is set.
                setUiItem(4, namedPane(class_1802.field_8407, if (state.searchFilter.isBlank()) "Click to search" else "Search: ${state.searchFilter} (${state.selectorPage + 1}/$totalPages)"))
                setUiItem(8, namedPane(class_1802.field_8077, "Empty (no item)"))
                pageItems.forEachIndexed { localIdx, itemId ->
                    val stack = class_1799(class_7923.field_41178.method_10223(itemId))
                    stack.method_57379(class_9334.field_49631, class_2561.method_43470(itemId.toString()))
                    setUiItem(9 + localIdx, stack)
                }
            }
        }, class_2561.method_43470("Item Selector"))
        player.method_17355(provider)
    }

    /**
     * An unnamed pane of the same item that the Back buttons use.
     */
    private fun borderPane(): class_1799 = namedPane(class_1802.field_8240, "")

    /**
     * Returns a one-item stack that carries the given text in its class_9334.field_49631
     * component; an empty name gives a pane with blank text.
     */
    private fun namedPane(item: class_1792, name: String): class_1799 {
        val stack = class_1799(item)
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name))
        return stack
    }
}
