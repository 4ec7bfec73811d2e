package fensarel.fensarel

import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class ChangeAndEditTest {
    @TempDir
    lateinit var runDir: Path

    private val torchCustom0 = "fensarel:custom/minecraft_torch_crafting_3x3_0"

    private fun StandInServer.torchRecipes() = liveRecipes().filter { "torch" in it }

    @Test
    fun `change replaces the originals until a reset or the removal of the new recipe`() = StandInServer(runDir).use { server ->
        repeat(2) { server.build("/changerecipe add torch", 12 to "minecraft:diamond") }
        // Afterwards both earlier adds are gone: one file and one custom recipe remain, numbered 0
        // again.
        val changed = server.build("/changerecipe change \"minecraft:torch\"", 12 to "minecraft:coal", 21 to "minecraft:diamond")
        assertEquals("[to Player] Recipe for minecraft:torch changed.\n[menu closed]\n", changed)
        assertEquals(listOf(torchCustom0), server.torchRecipes())
        assertEquals(setOf("minecraft_torch_crafting_3x3_0.json"), server.savedFiles().keys)

        server.type("/changerecipe reset \"minecraft:torch\"")
        assertEquals(listOf("minecraft:torch"), server.torchRecipes())

        server.build("/changerecipe change torch", 12 to "minecraft:coal")
        // click 9 opens the first listed torch recipe for click 53 to remove.
        server.type("/changerecipe remove torch", "click 9")
        assertEquals("[to Player] Recipe removed.\n[menu closed]\n", server.type("click 53"))
        assertEquals(listOf("minecraft:torch"), server.torchRecipes())
        assertEquals(emptyMap<String, String>(), server.savedFiles())
    }

    @Test
    fun `edit replaces a custom recipe under its own key and rewrites its file`() = StandInServer(runDir).use { server ->
        server.build("/changerecipe add torch", 12 to "minecraft:diamond")
        server.type("/changerecipe edit torch")
        // Slot 10 is the custom recipe, after the one original; its view offers Edit at slot 51.
        assertTrue("  51: minecraft:green_stained_glass_pane \"Edit\"" in server.type("click 10"))
        assertTrue(server.type("click 51").startsWith("[menu] edit - torch\n"))
        assertTrue(server.pick(12, "minecraft:coal").startsWith("[menu] edit - torch\n"))
        assertEquals("[to Player] Recipe for minecraft:torch updated.\n[menu closed]\n", server.type("click 53"))

        // The edit keeps index 0 instead of adding a recipe, and the original stays live.
        assertEquals(listOf("minecraft:torch", torchCustom0), server.torchRecipes())
        val saved = server.savedFiles()
        assertEquals(setOf("minecraft_torch_crafting_3x3_0.json"), saved.keys)
        assertTrue("minecraft:coal" in saved.values.single() && "minecraft:diamond" !in saved.values.single(), saved.toString())

        server.type("/changerecipe add stick", "click 20")
        server.pick(12, "minecraft:diamond")
        server.pick(21, "minecraft:diamond")
        server.type("click 53", "/changerecipe edit stick", "click 11")
        val editor = server.type("click 51")
        // Diamonds picked at 12 and 21 come back in the same cells with 13 empty, so the layout
        // survives saving and reopening.
        assertTrue("  21: minecraft:diamond\n" in editor && "  13: minecraft:white_stained_glass_pane \"Empty\"" in editor, editor)
    }
}
