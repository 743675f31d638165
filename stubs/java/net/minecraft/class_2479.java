/* Stand-in for the host: Minecraft 1.20.1's nbt.NbtByteArray (intermediary class_2479). Not the real game. */
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/** An NBT byte array tag (type 7). */
public class class_2479 extends class_2483<class_2481> {
    private final byte[] value;

    public class_2479(byte[] value) {
        this.value = value;
    }

    /** getByteArray */
    public byte[] method_10521() {
        return value;
    }

    /**
     * With only get and size overridden, set, add and remove throw UnsupportedOperationException,
     * unlike the game's byte array tag, which supports all three.
     */
    @Override
    public class_2481 get(int index) {
        return class_2481.method_23233(value[index]);
    }

    @Override
    public int size() {
        return value.length;
    }

    @Override
    public byte method_10711() {
        return 7;
    }

    @Override
    public class_2520 method_10707() {
        return new class_2479(value.clone());
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeInt(value.length);
        out.write(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2479 a && Arrays.equals(a.value, value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
