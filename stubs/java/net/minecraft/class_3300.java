/* Stand-in for the host: Minecraft 1.20.1's resource.ResourceManager (intermediary class_3300). Not the real game. */
package net.minecraft;

/** The resources of the loaded packs; the stand-in serves none. */
public interface class_3300 {
}
