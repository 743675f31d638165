/* Stand-in for the host: Minecraft 1.20.1's nbt.NbtIntArray (intermediary class_2495). Not the real game. */
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/** An NBT int array tag (type 11). */
public class class_2495 extends class_2483<class_2497> {
    private final int[] value;

    public class_2495(int[] value) {
        this.value = value;
    }

    /** getIntArray */
    public int[] method_10588() {
        return value;
    }

    /**
     * With only get and size overridden, set, add and remove throw UnsupportedOperationException,
     * unlike the game's int array tag, which supports all three.
     */
    @Override
    public class_2497 get(int index) {
        return class_2497.method_23247(value[index]);
    }

    @Override
    public int size() {
        return value.length;
    }

    @Override
    public byte method_10711() {
        return 11;
    }

    @Override
    public class_2520 method_10707() {
        return new class_2495(value.clone());
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (int v : value) {
            out.writeInt(v);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2495 a && Arrays.equals(a.value, value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
