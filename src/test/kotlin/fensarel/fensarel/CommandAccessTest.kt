/*
 * Checks that the mod's command reaches the player once the server loads it, and that a player
 * without op and the console are both refused. Console runs go through runAsConsole, which returns
 * the command's result with what the console printed.
 */
package fensarel.fensarel

import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class CommandAccessTest {
    @TempDir
    lateinit var runDir: Path

    @Test
    fun `the mod loads from fabric_mod_json and help reaches the player`() = StandInServer(runDir).use { server ->
        val out = server.type("/changerecipe help")
        assertTrue(out.startsWith("[to Player] §6/changerecipe help§r - Shows this help message."), out)
        assertTrue("§6/changerecipe reset <item>§r - Removes all custom recipes for an item and restores originals." in out, out)
    }

    @Test
    fun `a player without op and the console are refused`() = StandInServer(runDir).use { server ->
        val refused = "[to Player] error: You don't have permission to use this."
        // deop prints its own line first, so the refusal is the second line.
        assertEquals(refused, server.type("deop", "/changerecipe help").lines()[1])
        assertEquals(refused, server.type("/changerecipe add stick").trim())
        assertEquals(refused, server.type("/changerecipe reset all").trim())

        // Every console run returns 0, but only add prints the refusal.
        assertEquals(0 to "", server.runAsConsole("changerecipe help"))
        assertEquals(0 to "[console] error: You don't have permission to use this.\n", server.runAsConsole("changerecipe add stick"))
        assertEquals(0 to "", server.runAsConsole("changerecipe reset all"))
    }
}
