/* Stand-in for the host: Minecraft 1.20.1's block.entity.BlockEntityTicker (intermediary class_5558). Not the real game. */
package net.minecraft;

/** Runs a block entity once per world tick. */
@FunctionalInterface
public interface class_5558<T extends class_2586> {
    void tick(class_1937 world, class_2338 pos, class_2680 state, T blockEntity);
}
