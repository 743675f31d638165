/* Stand-in for the host: Minecraft 1.20.1's entity.passive.ChickenEntity (intermediary class_1428). Not the real game. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** A chicken. */
public class class_1428 extends class_1429 {
    public class_1428(class_1299<? extends class_1428> type, class_1937 world) {
        super(type, world);
    }

    @Override @Nullable public class_1296 method_5613(class_3218 world, class_1296 entity) { return null; }
}
