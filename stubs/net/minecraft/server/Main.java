// Stand-in for the dedicated server's start (the host's part): loads the mods from fabric.mod.json as Fabric
// does, registers items and a few vanilla recipes, fires the Fabric events, and then takes console lines for
// its one player, "Player" (op): /<command>, click <slot>, tab <partial command>, op, deop, stop; any other
// line is the player's chat.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_1869;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.class_7471;
import net.minecraft.class_7710;
import net.minecraft.class_7923;
import net.minecraft.class_8786;
import net.minecraft.class_8957;

public class Main {
    private static final String[] COLOURS = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink",
        "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};

    static {
        for (String item : List.of("oak_planks", "stick", "bamboo", "coal", "torch", "cobblestone", "furnace", "chest",
                "oak_log", "stone", "iron_ingot", "diamond", "string", "glass")) {
            class_1802.register(item);
        }
        for (String colour : COLOURS) {
            class_1802.register(colour + "_wool");
            if (!class_7923.field_41178.method_10250(class_2960.method_60654(colour + "_stained_glass_pane"))) {
                class_1802.register(colour + "_stained_glass_pane");
            }
        }
    }

    public final MinecraftServer server;
    private final class_3222 player;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private int playerLevel = 4;

    public Main(Path runDirectory, PrintStream console) {
        server = new MinecraftServer(runDirectory, console);
        player = new class_3222(server, "Player");
    }

    public static void main(String[] args) throws Exception {
        Main main = new Main(Path.of("run"), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        main.start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null && main.handle(line)) {
            // Each line is handled in turn.
        }
        main.server.print("Stopping the server");
    }

    public void start() throws Exception {
        loadMods();
        // Only these six shaped recipes are loaded, while the game loads every vanilla recipe from
        // its data pack.
        server.method_3772().method_20702(List.of(
            shaped("stick", "stick", Map.of('#', "oak_planks"), "#", "#"),
            shaped("stick_from_bamboo_item", "stick", Map.of('#', "bamboo"), "#", "#"),
            shaped("torch", "torch", Map.of('X', "coal", '#', "stick"), "X", "#"),
            shaped("crafting_table", "crafting_table", Map.of('#', "oak_planks"), "##", "##"),
            shaped("furnace", "furnace", Map.of('#', "cobblestone"), "###", "# #", "###"),
            shaped("chest", "chest", Map.of('#', "oak_planks"), "###", "# #", "###")));
        // Fired once here; Minecraft fires it again whenever data packs are reloaded, with a new
        // dispatcher.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.DEDICATED);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        server.print("Done: type /<command>, click <slot>, tab <partial command>, op, deop, stop or a chat line");
    }

    /** Handles one console line; false once the server is to stop. */
    public boolean handle(String line) {
        try {
            if (line.startsWith("/")) {
                runCommand(line.substring(1), new class_2168(player, server, playerLevel));
            } else if (line.startsWith("click ")) {
                player.click(Integer.parseInt(line.substring(6).trim()));
            } else if (line.startsWith("tab ")) {
                String partial = line.substring(4);
                server.print("[suggestions]");
                dispatcher.getCompletionSuggestions(partial.startsWith("/") ? partial.substring(1) : partial,
                    new class_2168(player, server, playerLevel)).join().getList().forEach(s -> server.print("  " + s));
            } else if (line.equals("op") || line.equals("deop")) {
                playerLevel = line.equals("op") ? 4 : 0;
                server.print("Player's permission level is now " + playerLevel);
            } else if (line.equals("stop")) {
                return false;
            } else if (!line.isBlank() && ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker()
                    .allowChatMessage(new class_7471(class_2561.method_43470(line)), player, new class_2556.class_7602())) {
                server.print("<" + player.getName() + "> " + line);
            }
        } catch (RuntimeException e) {
            server.print("[error] " + e);
        }
        return true;
    }

    /** Runs a command (without its slash) as the given source; the command's result, or 0 when it fails to parse. */
    public int runCommand(String command, class_2168 source) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            server.print("[error] " + e.getMessage());
            return 0;
        }
    }

    /** Calls each mod's "main" entrypoints, the "kotlin" adapter taking an object's INSTANCE. */
    private static void loadMods() throws Exception {
        // Only the "main" entrypoints are called; Fabric Loader on a dedicated server then also
        // calls every "server" entrypoint.
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("main")) continue;
            for (JsonElement entry : entrypoints.getAsJsonArray("main")) {
                boolean kotlin = entry.isJsonObject() && entry.getAsJsonObject().has("adapter")
                    && entry.getAsJsonObject().get("adapter").getAsString().equals("kotlin");
                Class<?> type = Class.forName(entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString());
                Object instance = kotlin ? type.getField("INSTANCE").get(null) : type.getConstructor().newInstance();
                ((ModInitializer) instance).onInitialize();
            }
        }
    }

    private static class_8786<class_1869> shaped(String id, String result, Map<Character, String> key, String... pattern) {
        Map<Character, class_1856> ingredients = new HashMap<>();
        key.forEach((symbol, item) -> ingredients.put(symbol, class_1856.method_8091(item(item))));
        return new class_8786<>(class_2960.method_60654(id), new class_1869("", class_7710.field_40251,
            class_8957.method_55085(ingredients, List.of(pattern)), new class_1799(item(result)), true));
    }

    private static class_1792 item(String path) {
        return class_7923.field_41178.method_10223(class_2960.method_60654(path));
    }
}
