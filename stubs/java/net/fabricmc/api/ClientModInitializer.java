/* Stand-in for the host: Fabric Loader's api.ClientModInitializer. Not the real loader. */
package net.fabricmc.api;

/** A mod's "client" entrypoint. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
