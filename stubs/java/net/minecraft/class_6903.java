/* Stand-in for the host: Minecraft 1.20.1's registry.RegistryOps (intermediary class_6903). Not the real game. */
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/** A format that forwards to another and carries a registry lookup for codecs that refer to registries. */
public class class_6903<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final class_7225.class_7874 lookup;

    private class_6903(DynamicOps<T> delegate, class_7225.class_7874 lookup) {
        this.delegate = delegate;
        this.lookup = lookup;
    }

    /** of(ops, lookup) */
    public static <T> class_6903<T> method_46632(DynamicOps<T> delegate, class_7225.class_7874 lookup) {
        return new class_6903<>(delegate, lookup);
    }

    /** The registry lookup (host-only accessor). */
    public class_7225.class_7874 lookup() {
        return lookup;
    }

    /**
     * The game's RegistryOps extends ForwardingOps, which also passes methods such as compressMaps
     * and getMap to the wrapped format; in this stub only the methods below reach the delegate.
     */
    @Override public T empty() { return delegate.empty(); }
    @Override public T createNumeric(Number v) { return delegate.createNumeric(v); }
    @Override public T createString(String v) { return delegate.createString(v); }
    @Override public T createList(Stream<T> v) { return delegate.createList(v); }
    @Override public T createMap(Stream<Pair<T, T>> v) { return delegate.createMap(v); }
    @Override public T createMap(Map<T, T> v) { return delegate.createMap(v); }
    @Override public T createInt(int v) { return delegate.createInt(v); }
    @Override public T createLong(long v) { return delegate.createLong(v); }
    @Override public T createFloat(float v) { return delegate.createFloat(v); }
    @Override public T createDouble(double v) { return delegate.createDouble(v); }
    @Override public T createByte(byte v) { return delegate.createByte(v); }
    @Override public T createShort(short v) { return delegate.createShort(v); }
    @Override public T createBoolean(boolean v) { return delegate.createBoolean(v); }
    @Override public T createIntList(IntStream v) { return delegate.createIntList(v); }
    @Override public DataResult<Number> getNumberValue(T t) { return delegate.getNumberValue(t); }
    @Override public DataResult<String> getStringValue(T t) { return delegate.getStringValue(t); }
    @Override public DataResult<Boolean> getBooleanValue(T t) { return delegate.getBooleanValue(t); }
    @Override public DataResult<Stream<T>> getStream(T t) { return delegate.getStream(t); }
    @Override public DataResult<IntStream> getIntStream(T t) { return delegate.getIntStream(t); }
    @Override public DataResult<Stream<Pair<T, T>>> getMapValues(T t) { return delegate.getMapValues(t); }
}
