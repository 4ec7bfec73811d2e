// Stand-in for Minecraft's ShapedRecipe (class_1869). It implements ShapedRecipeAccessor itself:
// that is the stand-in's part of what Mixin does when it applies fensarel.mixins.json.
package net.minecraft;

import fensarel.fensarel.mixin.ShapedRecipeAccessor;

public class class_1869 implements class_3955, ShapedRecipeAccessor {
    private final class_8957 field_47320;
    private final class_1799 result;

    /** The group, category and notification flag only matter to the client's recipe book. */
    public class_1869(String group, class_7710 category, class_8957 raw, class_1799 result, boolean showNotification) {
        this.field_47320 = raw;
        this.result = result;
    }

    @Override
    public class_1799 method_8116(class_9694 input, class_5455 registries) { return result.method_7972(); }

    @Override
    public class_8957 fensarel$getRaw() { return field_47320; }
}
