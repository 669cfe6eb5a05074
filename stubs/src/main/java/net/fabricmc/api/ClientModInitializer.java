// Stand-in for Fabric Loader's client entrypoint type: the loader calls onInitializeClient() on
// each class that fabric.mod.json names under entrypoints.client.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
