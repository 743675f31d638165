/* Stand-in for the host: Minecraft 1.20.1's entity.FlyingItemEntity (intermediary class_3856). Not the real game. */
package net.minecraft;

/** An entity shown as an item stack. */
public interface class_3856 {
    class_1799 method_7495();
}
