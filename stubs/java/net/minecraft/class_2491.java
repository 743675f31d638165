/* Stand-in for the host: Minecraft 1.20.1's nbt.NbtEnd (intermediary class_2491). Not the real game. */
package net.minecraft;

import java.io.DataOutput;

/** The NBT end tag (type 0), also the "empty" value of NbtOps. */
public class class_2491 implements class_2520 {
    public static final class_2491 field_21033 = new class_2491();

    private class_2491() {
    }

    @Override
    public byte method_10711() {
        return 0;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public void method_10713(DataOutput out) {
    }

    @Override
    public String method_10714() {
        return "END";
    }

    @Override
    public String toString() {
        return method_10714();
    }
}
