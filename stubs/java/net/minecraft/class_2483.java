/* Stand-in for the host: Minecraft 1.20.1's nbt.AbstractNbtList (intermediary class_2483). Not the real game. */
package net.minecraft;

import java.util.AbstractList;

/** An NBT tag that is a list: list tags and the array tags. */
public abstract class class_2483<T extends class_2520> extends AbstractList<T> implements class_2520 {
    @Override
    public String method_10714() {
        StringBuilder sb = new StringBuilder("[");
        sb.append(switch (method_10711()) {
            case 7 -> "B;";
            case 11 -> "I;";
            case 12 -> "L;";
            default -> "";
        });
        for (int i = 0; i < size(); i++) {
            sb.append(i > 0 ? "," : "").append(get(i).method_10714());
        }
        return sb.append(']').toString();
    }

    @Override
    public String toString() {
        return method_10714();
    }
}
