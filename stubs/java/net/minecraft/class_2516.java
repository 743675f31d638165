/* Stand-in for the host: Minecraft 1.20.1's nbt.NbtShort (intermediary class_2516). Not the real game. */
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/** An NBT short tag (type 2). */
public class class_2516 extends class_2514 {
    private final short value;

    private class_2516(short value) {
        this.value = value;
    }

    /** of */
    public static class_2516 method_23254(short value) {
        return new class_2516(value);
    }

    @Override
    public byte method_10711() {
        return 2;
    }

    @Override
    public Number method_10702() {
        return value;
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeShort(value);
    }

    @Override
    public String method_10714() {
        return value + "s";
    }
}
