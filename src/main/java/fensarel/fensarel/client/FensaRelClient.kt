/*
 * Client-only Fabric mod entry point; its initialization hook performs no work.
 */
package fensarel.fensarel.client

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
object FensaRelClient : ClientModInitializer {
    override fun onInitializeClient() {}
}
