/* Stand-in for the host: Minecraft 1.20.1's world.gen.StructureAccessor (intermediary class_5138). Not the real game. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** Structure lookups: finds no structure unless a test sets {@link #structure}. */
public class class_5138 {
    /** Host-only: the structure start every lookup returns (null: none). */
    @Nullable public class_3449 structure;

    @Nullable
    public class_3449 method_41413(class_2338 pos, class_6862<?> tag) {
        return structure;
    }
}
