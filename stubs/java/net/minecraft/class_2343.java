/* Stand-in for the host: Minecraft 1.20.1's block.BlockEntityProvider (intermediary class_2343). Not the real game. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** A block that has a block entity; the world creates it and runs its ticker. */
public interface class_2343 {
    @Nullable
    class_2586 method_10123(class_2338 pos, class_2680 state);

    @Nullable
    default <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        return null;
    }
}
