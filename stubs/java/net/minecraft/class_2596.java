/* Stand-in for the host: Minecraft 1.20.1's network.packet.Packet (intermediary class_2596). Not the real game. */
package net.minecraft;

/** A packet for a listener (nothing is sent for these in the stand-in). */
public interface class_2596<T extends class_2547> {
}
