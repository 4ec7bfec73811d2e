/*
 * Mod entry point that registers the recipe command and editor events at initialization, then
 * loads stored recipes and applies them once the server starts.
 */
package fensarel.fensarel

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object FensaRel : ModInitializer {
    const val MOD_ID = "fensarel"
    val logger: Logger = LoggerFactory.getLogger(MOD_ID)

    override fun onInitialize() {
        RecipeCommand.register()
        RecipeEditorManager.registerEvents()
        // Loading waits for server start because loadAndApply needs the running server instance.
        ServerLifecycleEvents.SERVER_STARTED.register { server ->
            RecipeStorage.loadAndApply(server)
        }
        logger.info("FensaRel initialized")
    }
}
