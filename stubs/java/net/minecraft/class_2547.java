/* Stand-in for the host: Minecraft 1.20.1's network.listener.PacketListener (intermediary class_2547). Not the real game. */
package net.minecraft;

/** Something that handles packets. */
public interface class_2547 {
}
