package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;

/**
 * The shared clock of the arcade's client animations, read each frame:
 * milliseconds since the clock was first used, so never negative and never
 * going back.
 */
@Environment(EnvType.CLIENT)
public final class ArcadeFrame {
    private ArcadeFrame() {}

    /** The game's own millisecond clock at first use; now() counts from here. */
    private static final long START = class_156.method_658();

    public static long now() {
        return class_156.method_658() - START;
    }
}
