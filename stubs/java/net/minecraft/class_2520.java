/* Stand-in for the host: Minecraft 1.20.1's nbt.NbtElement (intermediary class_2520). Not the real game. */
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/** An NBT tag. */
public interface class_2520 {
    /** getType: the tag's type id. */
    byte method_10711();

    /** copy */
    class_2520 method_10707();

    /** write: the payload, without type id or name. */
    void method_10713(DataOutput out) throws IOException;

    /** asString: SNBT form. */
    String method_10714();
}
