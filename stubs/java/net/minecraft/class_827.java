/* Stand-in for the host: Minecraft 1.20.1's client.render.block.entity.BlockEntityRenderer (intermediary class_827). Not the real game. */
package net.minecraft;

/** Draws one kind of block entity. */
public interface class_827<T extends class_2586> {
    void method_3569(T entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);
}
