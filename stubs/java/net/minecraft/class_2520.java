/* Stand-in for the host: Minecraft 1.20.1's nbt.NbtElement (intermediary class_2520). Not the real game. */
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/** An NBT tag. */
public interface class_2520 {
    byte field_33250 = 0;
    byte field_33251 = 1;
    byte field_33252 = 2;
    byte field_33253 = 3;
    byte field_33254 = 4;
    byte field_33255 = 5;
    byte field_33256 = 6;
    byte field_33257 = 7;
    byte field_33258 = 8;
    byte field_33259 = 9;
    byte field_33260 = 10;
    byte field_33261 = 11;
    byte field_33262 = 12;
    byte field_33263 = 99;

    /** getType: the tag's type id. */
    byte method_10711();

    /** copy */
    class_2520 method_10707();

    /** write: the payload, without type id or name. */
    void method_10713(DataOutput out) throws IOException;

    /** asString: SNBT form. */
    String method_10714();
}
