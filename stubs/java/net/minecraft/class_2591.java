/* Stand-in for the host: Minecraft 1.20.1's block.entity.BlockEntityType (intermediary class_2591). Not the real game. */
package net.minecraft;

import java.util.Set;
import org.jetbrains.annotations.Nullable;

/** A kind of block entity: its factory and the blocks that carry it. */
public class class_2591<T extends class_2586> {
    private final Set<class_2248> field_19315;

    public class_2591(class_5559<? extends T> factory, Set<class_2248> blocks, @Nullable Object type) {
        this.field_19315 = blocks;
    }

    public boolean method_20526(class_2680 state) {
        return field_19315.contains(state.method_26204());
    }

    /** Creates a block entity at a position for a state. */
    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }
}
