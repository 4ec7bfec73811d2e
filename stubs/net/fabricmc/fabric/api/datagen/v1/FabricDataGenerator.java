// Stand-in for Fabric API's FabricDataGenerator: only handed to the data generator entrypoint.
package net.fabricmc.fabric.api.datagen.v1;

public final class FabricDataGenerator {}
