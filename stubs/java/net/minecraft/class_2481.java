/* Stand-in for the host: Minecraft 1.20.1's nbt.NbtByte (intermediary class_2481). Not the real game. */
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/** An NBT byte tag (type 1). */
public class class_2481 extends class_2514 {
    private final byte value;

    private class_2481(byte value) {
        this.value = value;
    }

    /** of */
    public static class_2481 method_23233(byte value) {
        return new class_2481(value);
    }

    /** of(boolean) */
    public static class_2481 method_23234(boolean value) {
        return new class_2481((byte) (value ? 1 : 0));
    }

    @Override
    public byte method_10711() {
        return 1;
    }

    @Override
    public Number method_10702() {
        return value;
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeByte(value);
    }

    @Override
    public String method_10714() {
        return value + "b";
    }
}
