package fensarel.fensarel.mixin;

import net.minecraft.class_5219;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MinecraftServer.class)
public interface MinecraftServerAccessor {
    /**
     * The fensarel$ prefix avoids name clashes with other mixins merged into MinecraftServer.
     */
    @Accessor("field_24372") // Named saveProperties
    class_5219 fensarel$getSaveProperties();
}
