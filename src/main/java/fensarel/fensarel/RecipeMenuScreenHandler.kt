/*
 * Backs a six-row, 54-slot menu whose contents are set by code rather than moved by the player.
 * Callers fill slots through fillBackground and setUiItem, and a click on any menu slot is passed
 * by index to the clickHandler given at construction.
 */
package fensarel.fensarel

import net.minecraft.class_1277
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1707
import net.minecraft.class_1713
import net.minecraft.class_1799
import net.minecraft.class_3917

class RecipeMenuScreenHandler(
    syncId: Int,
    playerInventory: class_1661,
    private val clickHandler: (slot: Int) -> Unit
) : class_1707(
    class_3917.field_17327, syncId, playerInventory,
    class_1277(54),
    6
) {
    private val uiInventory = this.method_7629()

    /** Fill all slots with a given background item (e.g., glass pane). */
    fun fillBackground(stack: class_1799 = class_1799.field_8037) {
        for (i in 0 until uiInventory.method_5439()) {
            uiInventory.method_5447(i, stack.method_7972())
        }
    }

    fun setUiItem(slot: Int, stack: class_1799) {
        uiInventory.method_5447(slot, stack.method_7972())
    }

    /**
     * The superclass click handling is never called, so clicks move no items, and indices past the
     * 54 menu slots are ignored.
     */
    override fun method_7593(slotIndex: Int, button: Int, actionType: class_1713, player: class_1657) {
        if (slotIndex in 0 until 54) {
            clickHandler(slotIndex)
        }
    }
}
