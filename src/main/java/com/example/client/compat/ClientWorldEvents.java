/*
 * Polls the client's field_1687 at the end of every client tick and fires
 * AFTER_CLIENT_WORLD_CHANGE with the new value when it differs by reference from the last one
 * seen. The tick hook is registered in the static initializer, so detection only starts once this
 * class is initialized, for example on first access to the event.
 */
package com.example.client.compat;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Fires when a new, non-null client world becomes current; the check runs
 * at the end of every client tick.
 */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public final class ClientWorldEvents {

    public static final Event<AfterClientWorldChange> AFTER_CLIENT_WORLD_CHANGE =
        EventFactory.createArrayBacked(AfterClientWorldChange.class,
            callbacks -> (client, world) -> {
                for (AfterClientWorldChange callback : callbacks) {
                    callback.afterWorldChange(client, world);
                }
            });

    private ClientWorldEvents() {}

    @FunctionalInterface
    @net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
    public interface AfterClientWorldChange {
        void afterWorldChange(class_310 client, class_638 world);
    }

    /**
     * Last value of field_1687 seen by the tick hook, starting as null.
     */
    private static class_638 last;

    static {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            class_638 now = client.field_1687;
            // Compares by reference, so only a different instance counts as a change.
            if (now != last) {
                // It is also updated on a change to null, so leaving a world and joining another
                // still fires for the new one.
                last = now;
                if (now != null) {
                    AFTER_CLIENT_WORLD_CHANGE.invoker()
                        .afterWorldChange(client, now);
                }
            }
        });
    }
}
