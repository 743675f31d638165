/* Stand-in for the host: DataFixerUpper's com.mojang.serialization.DynamicOps. Not the real library. */
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/** A serialization format (NBT in practice) that codecs write into and read from. */
public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createString(String value);

    T createList(Stream<T> values);

    T createMap(Stream<Pair<T, T>> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    default T createByte(byte value) {
        return createNumeric(value);
    }

    default T createShort(short value) {
        return createNumeric(value);
    }

    default T createBoolean(boolean value) {
        return createByte((byte) (value ? 1 : 0));
    }

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    default T createIntList(IntStream values) {
        return createList(values.mapToObj(this::createInt));
    }

    default DataResult<IntStream> getIntStream(T input) {
        return getStream(input).flatMap(s -> {
            var nums = s.map(this::getNumberValue).collect(Collectors.toList());
            if (nums.stream().anyMatch(r -> !r.isSuccess())) {
                return DataResult.error(() -> "Not an int list: " + input);
            }
            return DataResult.success(nums.stream().mapToInt(r -> r.result().get().intValue()));
        });
    }

    default T createMap(Map<T, T> map) {
        return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
    }

    /** Reads a map with string keys into a Java map (host helper for the codecs). */
    default DataResult<Map<String, T>> getStringMap(T input) {
        return getMapValues(input).flatMap(s -> {
            Map<String, T> out = new LinkedHashMap<>();
            for (Pair<T, T> p : (Iterable<Pair<T, T>>) s::iterator) {
                var key = getStringValue(p.getFirst());
                if (!key.isSuccess()) {
                    return DataResult.error(() -> "Not a string key: " + p.getFirst());
                }
                out.put(key.result().get(), p.getSecond());
            }
            return DataResult.success(out);
        });
    }
}
