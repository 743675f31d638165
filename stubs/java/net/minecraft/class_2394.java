/* Stand-in for the host: Minecraft 1.20.1's particle.ParticleEffect (intermediary class_2394). Not the real game. */
package net.minecraft;

/** A particle to spawn: its type and parameters. */
public interface class_2394 {
    class_2396<?> method_10295();
}
