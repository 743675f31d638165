/* Stand-in for the host: Minecraft 1.20.1's stat.ServerStatHandler (intermediary class_3442). Not the real game. */
package net.minecraft;

import java.io.File;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

/** A server player's statistics; the stand-in keeps them in memory and writes no file. */
public class class_3442 extends class_3469 {
    public class_3442(MinecraftServer server, @Nullable File file) {}
}
