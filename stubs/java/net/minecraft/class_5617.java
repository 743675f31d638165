/* Stand-in for the host: Minecraft 1.20.1's client.render.entity.EntityRendererFactory (intermediary class_5617). Not the real game. */
package net.minecraft;

/** Creates an entity renderer from the renderer context. */
@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    /** What renderers get at creation; the stand-in has nothing to give. */
    class class_5618 {
    }
}
