/* Stand-in for the host: Minecraft 1.20.1's item.Equipment (intermediary class_5151). Not the real game. */
package net.minecraft;

/** An item worn in an equipment slot. */
public interface class_5151 {
    class_1304 method_7685();
}
