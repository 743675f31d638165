/* Stand-in for the host: Minecraft 1.20.1's world.StructureWorldAccess (intermediary class_5281). Not the real game. */
package net.minecraft;

/** A server world as world generation sees it. */
public interface class_5281 extends class_1936 {
    long method_8412();
}
