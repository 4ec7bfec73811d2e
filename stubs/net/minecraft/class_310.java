// Stand-in for Minecraft's MinecraftClient (class_310): only named by a client mixin.
package net.minecraft;

public class class_310 {}
