/* Stand-in for the host: Fabric API's client.event.lifecycle.v1.ClientTickEvents. Not the real Fabric API. */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;

/** Fired at the start and end of each client tick. */
@Environment(EnvType.CLIENT)
public final class ClientTickEvents {
    private ClientTickEvents() {}

    /**
     * This stub has only the client-wide tick events; Fabric API also fires START_WORLD_TICK and
     * END_WORLD_TICK on each client world tick.
     */
    public static final Event<StartTick> START_CLIENT_TICK = EventFactory.createArrayBacked(StartTick.class,
            callbacks -> client -> {
                for (StartTick callback : callbacks) callback.onStartTick(client);
            });

    public static final Event<EndTick> END_CLIENT_TICK = EventFactory.createArrayBacked(EndTick.class,
            callbacks -> client -> {
                for (EndTick callback : callbacks) callback.onEndTick(client);
            });

    @FunctionalInterface
    public interface StartTick {
        void onStartTick(class_310 client);
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
