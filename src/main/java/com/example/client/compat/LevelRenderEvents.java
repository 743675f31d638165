package com.example.client.compat;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

/** World-render stages, bridged onto Fabric's {@link WorldRenderEvents}. */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public final class LevelRenderEvents {

    /** Once per frame, while entities' geometry is being collected. */
    public static final Event<CollectSubmits> COLLECT_SUBMITS =
        EventFactory.createArrayBacked(CollectSubmits.class,
            callbacks -> context -> {
                for (CollectSubmits callback : callbacks) {
                    callback.collectSubmits(context);
                }
            });

    private LevelRenderEvents() {}

    @FunctionalInterface
    @net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
    public interface CollectSubmits {
        void collectSubmits(LevelRenderContext context);
    }

    static {
        // AFTER_ENTITIES is 1.20.1's nearest stage: entities are in the buffers, and the entity
        // buffers are drawn after it, so translucent geometry written here still reaches the frame.
        WorldRenderEvents.AFTER_ENTITIES.register(context ->
            COLLECT_SUBMITS.invoker().collectSubmits(new LevelRenderContext(
                context.matrixStack(), SubmitNodeCollector.of(context.consumers()))));
    }
}
