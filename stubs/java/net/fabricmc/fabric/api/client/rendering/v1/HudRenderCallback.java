/* Stand-in for the host: Fabric API's HudRenderCallback. Not the real Fabric API. */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_332;

/** Called after the HUD is drawn; the stand-in client fires it when a test asks for a frame. */
@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = EventFactory.createArrayBacked(HudRenderCallback.class,
        listeners -> (drawContext, tickDelta) -> {
            for (HudRenderCallback listener : listeners) {
                listener.onHudRender(drawContext, tickDelta);
            }
        });

    void onHudRender(class_332 drawContext, float tickDelta);
}
