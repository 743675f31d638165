/* Stand-in for the host: Minecraft 1.20.1's world.CollisionView (intermediary class_1941). Not the real game. */
package net.minecraft;

/** A block view with a world border. */
public interface class_1941 extends class_1922 {
    class_2784 method_8621();
}
