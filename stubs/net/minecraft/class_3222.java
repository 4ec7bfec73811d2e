// Stand-in for Minecraft's ServerPlayerEntity (class_3222): the one player of the stand-in server.
// What reaches the player (messages, opened and closed menus) is printed on the server's console.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final String name;
    private final class_1937 world;
    private final class_1661 inventory = new class_1661();
    private class_1703 openMenu;
    private int nextSyncId;

    public class_3222(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.world = new class_1937(server);
    }

    /** getUuid: an offline player's id, derived from the name. */
    public UUID method_5667() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() { return name; }

    /** getEntityWorld */
    public class_1937 method_5770() { return world; }

    /** closeHandledScreen */
    public void method_7346() {
        openMenu = null;
        server.print("[menu closed]");
    }

    /** sendMessage */
    public void method_43496(class_2561 message) { server.print("[to " + name + "] " + message.getString()); }

    /** openHandledScreen: prints the title and every slot that holds an item, but unnamed border panes. */
    public void method_17355(class_747 factory) {
        openMenu = factory.createMenu(++nextSyncId, inventory, this);
        server.print("[menu] " + factory.method_5476().getString());
        if (!(openMenu instanceof class_1707 chest)) return;
        class_1263 slots = chest.method_7629();
        for (int slot = 0; slot < slots.method_5439(); slot++) {
            class_1799 stack = slots.method_5438(slot);
            class_2561 customName = stack.get(class_9334.field_49631);
            if (stack.method_7960() || customName != null && customName.getString().isEmpty()) continue;
            server.print("  " + slot + ": " + stack.method_7909() + (customName == null ? "" : " \"" + customName.getString() + "\""));
        }
    }

    /** A left click on a slot of the open menu. */
    public void click(int slot) {
        if (openMenu == null) server.print("[no menu open]");
        else openMenu.method_7593(slot, 0, class_1713.field_7790, this);
    }
}
