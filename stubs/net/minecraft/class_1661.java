// Stand-in for Minecraft's PlayerInventory (class_1661): only handed to menus.
package net.minecraft;

public final class class_1661 {}
