// Stand-in for Minecraft's DynamicRegistryManager (class_5455): only handed on to recipes.
package net.minecraft;

public final class class_5455 {}
