/* Stand-in for the host: Minecraft 1.20.1's client.render.entity.FlyingItemEntityRenderer (intermediary class_953). Not the real game. */
package net.minecraft;

/** Draws a flying item entity as its item; the stand-in records the stack in the frame's {@code items}. */
public class class_953<T extends class_1297 & class_3856> extends class_897<T> {
    public class_953(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        ((class_4597.class_4598) vertexConsumers).items.add(entity.method_7495());
    }

    @Override
    public class_2960 method_3931(T entity) {
        return new class_2960("textures/atlas/blocks.png");
    }
}
