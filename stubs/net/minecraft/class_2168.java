// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, the player or the console.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final class_3222 player;
    private final MinecraftServer server;
    private final int level;

    public class_2168(class_3222 player, MinecraftServer server, int level) {
        this.player = player;
        this.server = server;
        this.level = level;
    }

    /** getPlayer: null for the console. */
    public class_3222 method_44023() { return player; }

    public MinecraftServer method_9211() { return server; }

    /** hasPermissionLevel */
    public boolean method_9259(int required) { return level >= required; }

    /** sendError */
    public void method_9213(class_2561 message) { deliver("error: " + message.getString()); }

    /** sendFeedback */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { deliver(feedback.get().getString()); }

    /**
     * Only this source is told; broadcastToOps is ignored, where Minecraft also informs other
     * operators.
     */
    private void deliver(String text) {
        if (player != null) player.method_43496(class_2561.method_43470(text));
        else server.print("[console] " + text);
    }
}
