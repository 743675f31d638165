/* Stand-in for the host: Minecraft 1.20.1's world.WorldAccess (intermediary class_1936). Not the real game. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;
import net.minecraft.server.MinecraftServer;

/** A world as blocks see it: changes, sounds, events and scheduled ticks. */
public interface class_1936 extends class_4538, class_1945, class_1924 {
    class_5819 method_8409();

    @Nullable
    MinecraftServer method_8503();

    void method_39279(class_2338 pos, class_2248 block, int delay);

    void method_8396(@Nullable class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);

    void method_8406(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ);

    void method_8444(@Nullable class_1657 player, int eventId, class_2338 pos, int data);

    default void method_20290(int eventId, class_2338 pos, int data) {
        method_8444(null, eventId, pos, data);
    }

    void method_43276(class_5712 event, class_2338 pos, class_5712.class_7397 emitter);
}
