/* Stand-in for the host: Minecraft 1.20.1's world.RedstoneView (intermediary class_8235). Not the real game. */
package net.minecraft;

/** Redstone power queries: the stand-in has no power sources, so nothing is powered. */
public interface class_8235 extends class_1922 {
    default boolean method_49803(class_2338 pos) {
        return false;
    }
}
