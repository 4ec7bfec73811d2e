// Stand-in for Minecraft's CraftingRecipeInput (class_9694): the stacks in a crafting grid.
package net.minecraft;

import java.util.List;

public record class_9694(int width, int height, List<class_1799> stacks) {
    public static class_9694 method_59986(int width, int height, List<class_1799> stacks) {
        return new class_9694(width, height, stacks);
    }
}
