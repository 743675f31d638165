/* Stand-in for the host: Minecraft 1.20.1's util.Nameable (intermediary class_1275). Not the real game. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** Something with a name and maybe a custom name. */
public interface class_1275 {
    class_2561 method_5477();

    @Nullable
    default class_2561 method_5797() { return null; }
}
