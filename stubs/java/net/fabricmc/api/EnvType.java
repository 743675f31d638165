/* Stand-in for the host: Fabric Loader's api.EnvType. Not the real loader. */
package net.fabricmc.api;

/** The physical side. */
public enum EnvType {
    CLIENT,
    SERVER
}
