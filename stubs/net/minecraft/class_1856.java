// Stand-in for Minecraft's Ingredient (class_1856): the item stacks that fit one grid cell.
package net.minecraft;

import java.util.Arrays;

public final class class_1856 {
    /** EMPTY: fits only an empty cell. */
    public static final class_1856 field_9017 = new class_1856(new class_1799[0]);

    private final class_1799[] stacks;

    private class_1856(class_1799[] stacks) { this.stacks = stacks; }

    public static class_1856 method_8091(class_1792... items) {
        return new class_1856(Arrays.stream(items).map(class_1799::new).toArray(class_1799[]::new));
    }

    public class_1799[] method_8105() { return stacks.clone(); }
}
