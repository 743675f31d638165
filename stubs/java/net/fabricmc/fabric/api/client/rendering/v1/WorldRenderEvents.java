/* Stand-in for the host: Fabric API's client.rendering.v1.WorldRenderEvents. Not the real Fabric API. */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

/** World-render stages; the stand-in client fires AFTER_ENTITIES once per frame it renders. */
public final class WorldRenderEvents {
    private WorldRenderEvents() {}

    public static final Event<AfterEntities> AFTER_ENTITIES = EventFactory.createArrayBacked(AfterEntities.class,
        callbacks -> context -> {
            for (AfterEntities callback : callbacks) {
                callback.afterEntities(context);
            }
        });

    @FunctionalInterface
    public interface AfterEntities {
        void afterEntities(WorldRenderContext context);
    }
}
