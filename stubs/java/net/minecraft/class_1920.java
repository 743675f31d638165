/* Stand-in for the host: Minecraft 1.20.1's world.BlockRenderView (intermediary class_1920). Not the real game. */
package net.minecraft;

/** A block view the renderer reads (blocks and light). */
public interface class_1920 extends class_1922 {
}
