/* Stand-in for the host: Minecraft 1.20.1's block.BlockWithEntity (intermediary class_2237). Not the real game. */
package net.minecraft;

/** A block with a block entity, rendered by its block-entity renderer by default. */
public abstract class class_2237 extends class_2248 implements class_2343 {
    protected class_2237(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }
}
