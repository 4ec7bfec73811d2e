package fensarel.fensarel

/** The crafting grid a recipe is built for: the player's 2x2 inventory grid or a crafting table's 3x3. */
enum class GridType(val width: Int, val height: Int) {
    INVENTORY_2X2(2, 2),
    CRAFTING_3X3(3, 3),
}
