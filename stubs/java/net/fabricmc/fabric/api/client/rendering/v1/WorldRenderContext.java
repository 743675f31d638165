/* Stand-in for the host: Fabric API's client.rendering.v1.WorldRenderContext. Not the real Fabric API. */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4587;
import net.minecraft.class_4597;

/** What world-render callbacks get: the camera-relative pose stack and the frame's buffers. */
public interface WorldRenderContext {
    class_4587 matrixStack();

    class_4597 consumers();
}
