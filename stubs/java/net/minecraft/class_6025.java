/* Stand-in for the host: Minecraft 1.20.1's entity.Tameable (intermediary class_6025). Not the real game. */
package net.minecraft;

import java.util.UUID;
import org.jetbrains.annotations.Nullable;

/** An entity that can have an owner. */
public interface class_6025 {
    @Nullable
    UUID method_6139();

    class_1924 method_48926();
}
