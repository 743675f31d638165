/* Stand-in for the host: Minecraft 1.20.1's client.color.item.ItemColorProvider (intermediary class_326). Not the real game. */
package net.minecraft;

/** Gives the tint colour of an item stack for a tint index. */
@FunctionalInterface
public interface class_326 {
    int getColor(class_1799 stack, int tintIndex);
}
