/* Stand-in for the host: Minecraft 1.20.1's network.listener.ClientPlayPacketListener (intermediary class_2602). Not the real game. */
package net.minecraft;

/** The client's play-phase packet listener. */
public interface class_2602 extends class_2547 {
}
