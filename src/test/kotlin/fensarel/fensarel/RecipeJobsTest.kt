package fensarel.fensarel

import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class RecipeJobsTest {
    @TempDir
    lateinit var runDir: Path

    private val stickOriginals = listOf("minecraft:stick", "minecraft:stick_from_bamboo_item")
    private val stickCustom0 = "fensarel:custom/minecraft_stick_crafting_3x3_0"

    private fun StandInServer.stickRecipes() = liveRecipes().filter { "stick" in it }

    @Test
    fun `items are found by quoted id or plain name, and an unknown name is answered`() = StandInServer(runDir).use { server ->
        assertTrue(server.type("/changerecipe add \"minecraft:stick\"").startsWith("[menu] Add recipe for stick\n"))
        assertTrue(server.type("/changerecipe add stick").startsWith("[menu] Add recipe for stick\n"))
        // A quoted id naming no item is answered in chat rather than failing to parse.
        assertEquals(
            "[to Player] error: I couldn't find an item called 'nosuchthing'. Please check the name.",
            server.type("/changerecipe add \"nosuchthing\"").trim(),
        )
    }

    @Test
    fun `item ids and reset keywords are suggested`() = StandInServer(runDir).use { server ->
        assertEquals(listOf("[suggestions]", "  \"minecraft:stick\"", ""), server.type("tab /changerecipe add sti").lines())
        val reset = server.type("tab /changerecipe reset ").lines()
        // reset offers its keywords all and everything first, item ids after.
        assertEquals(listOf("[suggestions]", "  all", "  everything"), reset.take(3))
        assertTrue("  \"minecraft:torch\"" in reset, reset.toString())
    }

    @Test
    fun `add builds an alternative through the editor and the item selector`() = StandInServer(runDir).use { server ->
        server.type("/changerecipe add \"minecraft:stick\"")
        // Slot 24 of the add menu picks the 3x3 editor, the one build also opens, hence
        // crafting_3x3 in file names.
        assertTrue("[menu] add - stick\n" in server.type("click 24"))
        // Clicking empty cell 12 opens the selector on its first page, where arrow sits at slot
        // 10.
        val firstPage = server.type("click 12")
        assertTrue(firstPage.startsWith("[menu] Item Selector\n") && "  10: minecraft:arrow \"minecraft:arrow\"" in firstPage)
        // Slot 6 moves to a page listing torch; slot 2 comes back to one with arrow at 10.
        assertTrue("minecraft:torch" in server.type("click 6"))
        assertTrue("  10: minecraft:arrow " in server.type("click 2"))
        // Diamond's slot is read from the first page printout instead of being fixed, and picking
        // it fills cell 12.
        assertTrue("  12: minecraft:diamond\n" in server.type("click ${slotOf(firstPage, "minecraft:diamond")}"))
        server.pick(13, "minecraft:coal")
        // Clicking filled cell 13 and then selector slot 8 clears the coal again.
        assertTrue("  13: minecraft:white_stained_glass_pane \"Empty\"" in server.type("click 13", "click 8"))
        // Slot 0 leaves the selector without a choice, so cell 14 stays empty.
        assertTrue("  14: minecraft:white_stained_glass_pane \"Empty\"" in server.type("click 14", "click 0"))

        // Confirming adds one alternative with index 0 beside the originals; the file holds the
        // diamond but not the cleared coal.
        assertTrue("[to Player] Alternative recipe for minecraft:stick added.\n[menu closed]" in server.type("click 53"))
        assertEquals(stickOriginals + stickCustom0, server.stickRecipes())
        val saved = server.savedFiles().getValue("minecraft_stick_crafting_3x3_0.json")
        assertTrue("\"minecraft:diamond\"" in saved && "minecraft:coal" !in saved, saved)
    }

    @Test
    fun `confirming an empty grid adds no recipe`() = StandInServer(runDir).use { server ->
        val before = server.liveRecipes()
        // build with no cells: confirming just closes the menu, with no message, recipe or file.
        assertEquals("[menu closed]\n", server.build("/changerecipe add torch"))
        assertEquals(before, server.liveRecipes())
        assertEquals(emptyMap<String, String>(), server.savedFiles())
    }

    @Test
    fun `view lists original and custom recipes and shows one`() = StandInServer(runDir).use { server ->
        server.build("/changerecipe add stick", 12 to "minecraft:diamond", 22 to "minecraft:stick")
        val list = server.type("/changerecipe view \"minecraft:stick\"")
        assertTrue(list.startsWith("[menu] stick - view\n"), list)
        // Originals come first from slot 9 with a grindstone icon; the custom one follows at 11,
        // numbered on from them.
        assertTrue("  9: minecraft:grindstone \"Original Recipe 1 - class_1869\"" in list, list)
        assertTrue("  10: minecraft:grindstone \"Original Recipe 2 - class_1869\"" in list, list)
        assertTrue("  11: minecraft:crafting_table \"Custom Recipe 3 - class_1869\"" in list, list)
        assertFalse("Remove" in list || "Edit" in list)

        val detail = server.type("click 11")
        assertTrue(detail.startsWith("[menu] Custom Recipe 3\n"), detail)
        for (shown in listOf("  12: minecraft:diamond\n", "  22: minecraft:stick\n", "  24: minecraft:stick \"Custom Recipe 3\"")) {
            assertTrue(shown in detail, detail)
        }
        assertEquals(list, server.type("click 45"))
        val narrow = server.type("click 9")
        // The planks of the first original appear at 12 and 21, so a recipe narrower than the grid
        // is drawn from its top-left cell.
        assertTrue("  12: minecraft:oak_planks\n" in narrow && "  21: minecraft:oak_planks\n" in narrow, narrow)
    }

    @Test
    fun `remove takes one custom recipe out of the game and the files, keeping the others`() = StandInServer(runDir).use { server ->
        server.build("/changerecipe add stick", 12 to "minecraft:diamond")
        server.build("/changerecipe add stick", 12 to "minecraft:coal")
        server.type("/changerecipe remove \"minecraft:stick\"")
        // Slot 11 is the first custom recipe, the diamond one; its view here carries Remove at
        // slot 53.
        assertTrue("  53: minecraft:red_stained_glass_pane \"Remove\"" in server.type("click 11"))
        assertEquals("[to Player] Recipe removed.\n[menu closed]\n", server.type("click 53"))

        // The other recipe keeps index 1; indexes are not renumbered after a removal.
        assertEquals(stickOriginals + "fensarel:custom/minecraft_stick_crafting_3x3_1", server.stickRecipes())
        val saved = server.savedFiles().values.single()
        assertTrue("minecraft:coal" in saved && "minecraft:diamond" !in saved, saved)

        server.build("/changerecipe add stick", 12 to "minecraft:glass")
        // The freed index 0 is not reused: the new recipe becomes _2 beside _1.
        assertEquals(stickOriginals + listOf(1, 2).map { "fensarel:custom/minecraft_stick_crafting_3x3_$it" }, server.stickRecipes())
        assertEquals(setOf(1, 2).map { "minecraft_stick_crafting_3x3_$it.json" }.toSet(), server.savedFiles().keys)
    }

    @Test
    fun `reset removes the custom recipes of one item or of all items`() = StandInServer(runDir).use { server ->
        server.build("/changerecipe add stick", 12 to "minecraft:diamond")
        server.build("/changerecipe add torch", 12 to "minecraft:diamond")
        assertEquals(
            "[to Player] Custom recipes for minecraft:stick have been reset.\n",
            server.type("/changerecipe reset \"minecraft:stick\""),
        )
        // Resetting stick leaves the torch recipe live and its file in place.
        assertEquals(stickOriginals, server.stickRecipes())
        assertEquals(setOf("minecraft_torch_crafting_3x3_0.json"), server.savedFiles().keys)
        assertTrue("fensarel:custom/minecraft_torch_crafting_3x3_0" in server.liveRecipes())

        assertEquals("[to Player] All custom recipes have been reset.\n", server.type("/changerecipe reset all"))
        assertTrue(server.liveRecipes().none { it.startsWith("fensarel:") })
        assertEquals(emptyMap<String, String>(), server.savedFiles())
    }

    @Test
    fun `the selector's search takes the next chat line and shows only matching items`() = StandInServer(runDir).use { server ->
        server.type("/changerecipe add stick", "click 24", "click 12")
        // Slot 4 closes the selector and asks for the search term in chat.
        assertEquals("[menu closed]\n[to Player] Type your search term in chat:\n", server.type("click 4"))
        val found = server.type("wool")
        // The next chat line is taken as the term, not broadcast, and reopens the selector
        // filtered, with the term and page 1 of 1 in slot 4.
        assertFalse("<Player>" in found, found)
        assertTrue(found.startsWith("[menu] Item Selector\n") && "  4: minecraft:paper \"Search: wool (1/1)\"" in found, found)
        // Item lines are those at slots 9 to 59; all 16 must be wool items.
        val items = found.lines().filter { Regex("""^  (9|[1-5]\d): """).containsMatchIn(it) }
        assertEquals(16, items.size)
        assertTrue(items.all { "_wool" in it }, items.toString())
        assertEquals("<Player> hello\n", server.type("hello"))
    }

    @Test
    fun `the editor's cancel adds nothing and its reset restores the originals`() = StandInServer(runDir).use { server ->
        server.type("/changerecipe add stick", "click 24")
        server.pick(12, "minecraft:diamond")
        // Slot 52 cancels: the diamond cell is dropped with no recipe and no file.
        assertEquals("[to Player] Recipe edit cancelled.\n[menu closed]\n", server.type("click 52"))
        assertEquals(stickOriginals, server.stickRecipes())
        assertEquals(emptyMap<String, String>(), server.savedFiles())

        server.build("/changerecipe change stick", 12 to "minecraft:diamond")
        assertEquals(listOf("fensarel:custom/minecraft_stick_crafting_3x3_0"), server.stickRecipes())
        server.type("/changerecipe change stick", "click 24")
        // In the change editor slot 45 restores the originals and deletes the saved file.
        assertEquals(
            "[to Player] The recipe for minecraft:stick has been restored to its original state.\n[menu closed]\n",
            server.type("click 45"),
        )
        assertEquals(stickOriginals, server.stickRecipes())
        assertEquals(emptyMap<String, String>(), server.savedFiles())
    }

    @Test
    fun `saved recipes are live again after a restart, and unreadable files are skipped`() {
        StandInServer(runDir).use { it.build("/changerecipe add stick", 12 to "minecraft:diamond") }
        val folder = runDir.resolve("world/serverconfig/customrecipes")
        Files.writeString(folder.resolve("broken.json"), "{ not json")
        // The second bad file is the saved recipe with every minecraft:stick id swapped for an
        // item the game doesn't know.
        Files.writeString(
            folder.resolve("unknown.json"),
            Files.readString(folder.resolve("minecraft_stick_crafting_3x3_0.json")).replace("minecraft:stick\"", "minecraft:nothing\""),
        )
        StandInServer(runDir).use { server ->
            assertEquals(stickOriginals + stickCustom0, server.stickRecipes())
            // Only the intact file loads; both bad files are skipped and the load goes on.
            assertEquals(1, server.liveRecipes().count { it.startsWith("fensarel:") })
        }
    }
}
