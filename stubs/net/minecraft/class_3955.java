// Stand-in for Minecraft's CraftingRecipe (class_3955).
package net.minecraft;

public interface class_3955 {
    /** craft: the stack this recipe makes from the input. */
    class_1799 method_8116(class_9694 input, class_5455 registries);
}
