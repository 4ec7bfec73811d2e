// Stand-in for Minecraft's World (class_1937): only knows its server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1937 {
    private final MinecraftServer server;

    public class_1937(MinecraftServer server) { this.server = server; }

    /** getServer */
    public MinecraftServer method_8503() { return server; }
}
