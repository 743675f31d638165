/* Stand-in for the host: Minecraft 1.20.1's nbt.NbtOps (intermediary class_2509). Not the real game. */
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/** The NBT format for codecs. */
public class class_2509 implements DynamicOps<class_2520> {
    /** INSTANCE */
    public static final class_2509 field_11560 = new class_2509();

    protected class_2509() {
    }

    @Override
    public class_2520 empty() {
        return class_2491.field_21033;
    }

    @Override
    public class_2520 createNumeric(Number n) {
        return class_2489.method_23241(n.doubleValue());
    }

    @Override
    public class_2520 createByte(byte v) {
        return class_2481.method_23233(v);
    }

    @Override
    public class_2520 createShort(short v) {
        return class_2516.method_23254(v);
    }

    @Override
    public class_2520 createInt(int v) {
        return class_2497.method_23247(v);
    }

    @Override
    public class_2520 createLong(long v) {
        return class_2503.method_23251(v);
    }

    @Override
    public class_2520 createFloat(float v) {
        return class_2494.method_23244(v);
    }

    @Override
    public class_2520 createDouble(double v) {
        return class_2489.method_23241(v);
    }

    @Override
    public class_2520 createBoolean(boolean v) {
        return class_2481.method_23234(v);
    }

    @Override
    public class_2520 createString(String v) {
        return class_2519.method_23256(v);
    }

    @Override
    public class_2520 createIntList(IntStream values) {
        return new class_2495(values.toArray());
    }

    /** Like the real NbtOps: a list of bytes, ints or longs becomes the matching array tag. */
    @Override
    public class_2520 createList(Stream<class_2520> values) {
        List<class_2520> list = values.collect(Collectors.toList());
        // The real NbtOps picks the array type from the first element alone. This stub needs every
        // element to share one class, and otherwise builds a plain list.
        if (!list.isEmpty() && list.stream().allMatch(e -> e.getClass() == list.get(0).getClass())) {
            class_2520 first = list.get(0);
            if (first instanceof class_2481) {
                byte[] a = new byte[list.size()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = ((class_2481) list.get(i)).method_10698();
                }
                return new class_2479(a);
            }
            if (first instanceof class_2497) {
                return new class_2495(list.stream().mapToInt(e -> ((class_2497) e).method_10701()).toArray());
            }
            if (first instanceof class_2503) {
                return new class_2501(list.stream().mapToLong(e -> ((class_2503) e).method_10699()).toArray());
            }
        }
        class_2499 out = new class_2499();
        out.addAll(list);
        return out;
    }

    @Override
    public class_2520 createMap(Stream<Pair<class_2520, class_2520>> entries) {
        class_2487 out = new class_2487();
        // A key that is not a string tag throws ClassCastException in this stub. The real NbtOps
        // uses the key tag's string form instead.
        entries.forEach(p -> out.method_10566(((class_2519) p.getFirst()).value(), p.getSecond()));
        return out;
    }

    @Override
    public DataResult<Number> getNumberValue(class_2520 input) {
        return input instanceof class_2514 n ? DataResult.success(n.method_10702()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(class_2520 input) {
        return input instanceof class_2519 s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    @SuppressWarnings("unchecked")
    public DataResult<Stream<class_2520>> getStream(class_2520 input) {
        return input instanceof class_2483<?> l ? DataResult.success(((List<class_2520>) l).stream())
                : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Stream<Pair<class_2520, class_2520>>> getMapValues(class_2520 input) {
        if (!(input instanceof class_2487 c)) {
            return DataResult.error(() -> "Not a map: " + input);
        }
        return DataResult.success(c.method_10541().stream().map(k -> Pair.of(createString(k), c.method_10580(k))));
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
