/* Stand-in for the host: Minecraft 1.20.1's client.sound.SoundInstance (intermediary class_1113). Not the real game. */
package net.minecraft;

/** A sound as the client plays it. */
public interface class_1113 {
}
