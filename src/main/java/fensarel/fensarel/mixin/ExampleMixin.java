/*
 * Mixin that runs a callback at the start of MinecraftServer's method_3786, before that method's
 * own code.
 */
package fensarel.fensarel.mixin;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public class ExampleMixin {
	/**
	 * A plain CallbackInfo fits a void target; without cancellable = true, calling info.cancel()
	 * here would throw.
	 */
	@Inject(at = @At("HEAD"), method = "method_3786")
    private void init(CallbackInfo info) {
        
		// This code is injected into the start of MinecraftServer.method_3786()V
	}
}
