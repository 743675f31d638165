/* Stand-in for the host: Minecraft 1.20.1's entity.player.PlayerAbilities (intermediary class_1656). Not the real game. */
package net.minecraft;

/** A player's game-mode abilities. */
public class class_1656 {
    public boolean field_7477;
    public boolean field_7476 = true;
}
