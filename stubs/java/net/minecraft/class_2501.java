/* Stand-in for the host: Minecraft 1.20.1's nbt.NbtLongArray (intermediary class_2501). Not the real game. */
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/** An NBT long array tag (type 12). */
public class class_2501 extends class_2483<class_2503> {
    /**
     * Only reads work: set, add and remove fall to AbstractList and throw
     * UnsupportedOperationException, unlike Minecraft's NbtLongArray.
     */
    private final long[] value;

    public class_2501(long[] value) {
        this.value = value;
    }

    /** getLongArray */
    public long[] method_10615() {
        return value;
    }

    @Override
    public class_2503 get(int index) {
        return class_2503.method_23251(value[index]);
    }

    @Override
    public int size() {
        return value.length;
    }

    @Override
    public byte method_10711() {
        return 12;
    }

    @Override
    public class_2520 method_10707() {
        return new class_2501(value.clone());
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (long v : value) {
            out.writeLong(v);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2501 a && Arrays.equals(a.value, value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
