/* Stand-in for the host: Fabric API's event.Event. Not the real Fabric API. */
package net.fabricmc.fabric.api.event;

/** A list of listeners of type {@code T}, called through {@link #invoker()}. */
public abstract class Event<T> {
    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);
}
