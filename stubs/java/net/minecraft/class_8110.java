/* Stand-in for the host: Minecraft 1.20.1's entity.damage.DamageType (intermediary class_8110). Not the real game. */
package net.minecraft;

/** A damage type (only its tags are named in the stand-in). */
public record class_8110() {
}
