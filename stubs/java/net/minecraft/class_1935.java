/* Stand-in for the host: Minecraft 1.20.1's item.ItemConvertible (intermediary class_1935). Not the real game. */
package net.minecraft;

/** Anything that stands for an item. */
public interface class_1935 {
    class_1792 method_8389();
}
