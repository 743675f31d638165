/* Stand-in for the host: Minecraft 1.20.1's entity.passive.PassiveEntity (intermediary class_1296). Not the real game. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** A mob that can have children. */
public abstract class class_1296 extends class_1314 {
    protected class_1296(class_1299<? extends class_1296> type, class_1937 world) {
        super(type, world);
    }

    @Nullable
    public abstract class_1296 method_5613(class_3218 world, class_1296 entity);
}
