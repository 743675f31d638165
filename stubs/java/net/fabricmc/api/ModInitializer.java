/* Stand-in for the host: Fabric Loader's api.ModInitializer. Not the real loader. */
package net.fabricmc.api;

/** A mod's common ("main") entrypoint. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
