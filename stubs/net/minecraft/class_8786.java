// Stand-in for Minecraft's RecipeEntry (class_8786): a recipe and the id it is loaded under.
package net.minecraft;

public record class_8786<T>(class_2960 comp_1932, T comp_1933) {}
