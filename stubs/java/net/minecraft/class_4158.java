/* Stand-in for the host: Minecraft 1.20.1's world.poi.PointOfInterestType (intermediary class_4158). Not the real game. */
package net.minecraft;

import java.util.Set;

/** A point of interest type: the block states that are one, ticket count and search distance. */
public record class_4158(Set<class_2680> comp_815, int comp_816, int comp_817) {
}
