/* Stand-in for the host: Minecraft 1.20.1's resource.LifecycledResourceManager (intermediary class_6860). Not the real game. */
package net.minecraft;

/** A resource manager open for one reload. */
public interface class_6860 extends class_3300 {
}
