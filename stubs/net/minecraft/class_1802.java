// Stand-in for Minecraft's Items (class_1802): the items the mod names; the stand-in server registers more.
package net.minecraft;

public final class class_1802 {
    /** AIR, the item registry's default */
    public static final class_1792 field_8162 = register("air");
    public static final class_1792 field_8465 = register("crafting_table");
    public static final class_1792 field_8240 = register("light_gray_stained_glass_pane");
    public static final class_1792 field_8107 = register("arrow");
    public static final class_1792 field_8407 = register("paper");
    public static final class_1792 field_16311 = register("grindstone");
    public static final class_1792 field_8656 = register("green_stained_glass_pane");
    public static final class_1792 field_8879 = register("red_stained_glass_pane");
    public static final class_1792 field_8157 = register("black_stained_glass_pane");
    public static final class_1792 field_8703 = register("yellow_stained_glass_pane");
    public static final class_1792 field_8736 = register("white_stained_glass_pane");
    public static final class_1792 field_8077 = register("barrier");

    /**
     * A repeated id is accepted here, unlike Minecraft's item registry, which refuses a duplicate
     * key.
     */
    public static class_1792 register(String path) {
        return class_7923.field_41178.register(class_2960.method_60654(path), new class_1792());
    }
}
