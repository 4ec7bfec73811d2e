// Stand-in for Fabric Loader's ClientModInitializer: the "client" entrypoint, never run by the stand-in server.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
