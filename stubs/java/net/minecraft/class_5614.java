/* Stand-in for the host: Minecraft 1.20.1's client.render.block.entity.BlockEntityRendererFactory (intermediary class_5614). Not the real game. */
package net.minecraft;

/** Creates a block entity renderer from the renderer context. */
@FunctionalInterface
public interface class_5614<T extends class_2586> {
    class_827<T> create(class_5615 context);

    /** What renderers get at creation; the stand-in has nothing to give. */
    class class_5615 {
    }
}
