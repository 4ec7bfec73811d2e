// Stand-in for Minecraft's MinecraftServer: its recipes, its run directory and its console output.
package net.minecraft.server;

import java.io.PrintStream;
import java.nio.file.Path;
import net.minecraft.class_1863;
import net.minecraft.class_2168;
import net.minecraft.class_5455;

public class MinecraftServer {
    private final Path runDirectory;
    private final PrintStream console;
    private final class_1863 recipeManager = new class_1863();
    private final class_5455 registryManager = new class_5455();

    public MinecraftServer(Path runDirectory, PrintStream console) {
        this.runDirectory = runDirectory;
        this.console = console;
    }

    /** getRecipeManager */
    public class_1863 method_3772() { return recipeManager; }

    /** getRegistryManager */
    public class_5455 method_30611() { return registryManager; }

    /** getRunDirectory */
    public Path method_3831() { return runDirectory; }

    /** getCommandSource: the console, with every permission. */
    public class_2168 method_3739() { return new class_2168(null, this, 4); }

    public void print(String line) { console.println(line); }
}
