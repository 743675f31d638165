/* Stand-in for the host: Minecraft 1.20.1's util.Uuids (intermediary class_4844). Not the real game. */
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.datafixers.util.Pair;

import java.util.Arrays;
import java.util.UUID;

/** UUID helpers: the four-int array form used in NBT. */
public final class class_4844 {
    /** INT_STREAM_CODEC: a UUID as four ints (an int array in NBT). */
    public static final Codec<UUID> field_25122 = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(UUID input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createIntList(Arrays.stream(method_26275(input))));
        }

        @Override
        public <T> DataResult<Pair<UUID, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getIntStream(input).flatMap(s -> {
                int[] a = s.toArray();
                return a.length == 4 ? DataResult.success(Pair.of(method_26276(a), input))
                        : DataResult.error(() -> "Input is not a list of 4 ints");
            });
        }
    };

    private class_4844() {
    }

    /** toIntArray */
    public static int[] method_26275(UUID uuid) {
        long m = uuid.getMostSignificantBits();
        long l = uuid.getLeastSignificantBits();
        return new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l};
    }

    /** toUuid */
    public static UUID method_26276(int[] a) {
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
}
