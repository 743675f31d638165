/* Stand-in for the host: Minecraft 1.20.1's block.SlabBlock (intermediary class_2482). Not the real game. */
package net.minecraft;

/** A slab (no slab-type property in the stand-in). */
public class class_2482 extends class_2248 {
    public class_2482(class_4970.class_2251 settings) {
        super(settings);
    }
}
