/*
 * Adds two stick recipes on the 3x3 grid, expects two numbered files, then starts a second server
 * on the same run directory and expects both to load as live recipes.
 */
package fensarel.fensarel

import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class AlternativesSavedTest {
    @TempDir
    lateinit var runDir: Path

    @Test
    fun `two alternatives of one grid are two files, both live again after a restart`() {
        val added = listOf("fensarel:custom/minecraft_stick_crafting_3x3_0", "fensarel:custom/minecraft_stick_crafting_3x3_1")
        StandInServer(runDir).use { server ->
            server.build("/changerecipe add stick", 12 to "minecraft:diamond")
            server.build("/changerecipe add stick", 12 to "minecraft:coal")
            assertEquals(setOf("minecraft_stick_crafting_3x3_0.json", "minecraft_stick_crafting_3x3_1.json"), server.savedFiles().keys)
        }
        // Only the run directory carries over, so these ids must come from the saved files.
        StandInServer(runDir).use { server ->
            assertEquals(added, server.liveRecipes().filter { it.startsWith("fensarel:") }.sorted())
        }
    }
}
