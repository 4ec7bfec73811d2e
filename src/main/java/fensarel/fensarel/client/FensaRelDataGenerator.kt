/*
 * Client-only Fabric data-generation entry point.
 */
package fensarel.fensarel.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator

@Environment(EnvType.CLIENT)
object FensaRelDataGenerator : DataGeneratorEntrypoint {
    /**
     * Registers no packs or providers, so a data-generation run gets no output from this entry
     * point.
     */
    override fun onInitializeDataGenerator(fabricDataGenerator: FabricDataGenerator) {
    }
}
