package fensarel.fensarel

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.net.URLClassLoader
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.name

/**
 * Starts the stand-in server (net.minecraft.server.Main) on a run directory, in a class loader of its own so
 * that the game and the mod begin fresh as in a new process, and types console lines at it.
 */
class StandInServer(private val runDir: Path) : AutoCloseable {
    private val console = ByteArrayOutputStream()
    private val loader = URLClassLoader(
        System.getProperty("java.class.path").split(File.pathSeparator).map { Path.of(it).toUri().toURL() }.toTypedArray(),
        ClassLoader.getPlatformClassLoader(),
    )
    private val main: Any = loader.loadClass("net.minecraft.server.Main")
        .getConstructor(Path::class.java, PrintStream::class.java)
        .newInstance(runDir, PrintStream(console, true, Charsets.UTF_8))
    private val server: Any = main.javaClass.getField("server").get(main)

    init {
        main.javaClass.getMethod("start").invoke(main)
    }

    /** Types the lines at the console and returns what it printed meanwhile. */
    fun type(vararg lines: String): String {
        val from = console.size()
        lines.forEach { main.javaClass.getMethod("handle", String::class.java).invoke(main, it) }
        return printedSince(from)
    }

    /** Runs a command as the server console's source: its result and what the console printed. */
    fun runAsConsole(command: String): Pair<Int, String> {
        val from = console.size()
        val source = server.javaClass.getMethod("method_3739").invoke(server)
        val result = main.javaClass.methods.first { it.name == "runCommand" }.invoke(main, command, source) as Int
        return result to printedSince(from)
    }

    private fun printedSince(from: Int) = String(console.toByteArray(), from, console.size() - from, Charsets.UTF_8)

    /** The ids of the crafting recipes live in the game, as the mod's RecipeManagerHelper reads them. */
    fun liveRecipes(): List<String> {
        val helper = loader.loadClass("fensarel.fensarel.RecipeManagerHelper")
        val recipes = helper.getMethod("getCraftingRecipes", server.javaClass)
            .invoke(helper.getField("INSTANCE").get(null), server) as List<*>
        return recipes.map { it!!.javaClass.getMethod("comp_1932").invoke(it).toString() }
    }

    fun savedFiles(): Map<String, String> {
        val folder = runDir.resolve("world/serverconfig/customrecipes")
        if (!Files.isDirectory(folder)) return emptyMap()
        return Files.list(folder).use { files -> files.toList().associate { it.name to Files.readString(it) } }
    }

    /** Clicks a grid slot of the open editor and picks [itemId] from the selector's first page. */
    fun pick(gridSlot: Int, itemId: String): String = type("click ${slotOf(type("click $gridSlot"), itemId)}")

    /** Opens the 3x3 editor with [command], fills the cells and confirms. */
    fun build(command: String, vararg cells: Pair<Int, String>): String {
        type(command, "click 24")
        cells.forEach { (slot, itemId) -> pick(slot, itemId) }
        return type("click 53")
    }

    override fun close() {
        type("stop")
        loader.close()
    }
}

/** The slot at which the last menu printed in [output] shows [itemId]. */
fun slotOf(output: String, itemId: String): Int =
    Regex("""(?m)^  (\d+): ${Regex.escape(itemId)}(?= |$)""").findAll(output).last().groupValues[1].toInt()
