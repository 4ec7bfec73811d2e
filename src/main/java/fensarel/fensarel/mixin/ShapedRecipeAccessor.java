/*
 * Exposes field_47320 of class_1869 as a getter that Mixin implements; callers cast a class_1869
 * instance to this interface.
 */
package fensarel.fensarel.mixin;

import net.minecraft.class_1869;
import net.minecraft.class_8957;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1869.class)
public interface ShapedRecipeAccessor {
    
    @Accessor("field_47320")
    class_8957 fensarel$getRaw();
}
