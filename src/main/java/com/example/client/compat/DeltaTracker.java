package com.example.client.compat;

import net.minecraft.class_310;

/**
 * Fixed snapshot of frame timing: a partial tick and a tick delta.
 * {@code runsNormally} is ignored.
 */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public final class DeltaTracker {

    private final float partialTick;
    private final float deltaTicks;

    public DeltaTracker(float partialTick, float deltaTicks) {
        this.partialTick = partialTick;
        this.deltaTicks = deltaTicks;
    }

    /** Snapshot of the client's current timing. */
    public static DeltaTracker of(class_310 mc) {
        // Both values are read once here. Later getters return this snapshot, not live timing.
        return new DeltaTracker(mc.method_1488(), mc.method_1534());
    }

    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return partialTick;
    }

    public float getGameTimeDeltaTicks() {
        return deltaTicks;
    }

    /**
     * Real-time delta reports the same value as game-time delta.
     */
    public float getRealtimeDeltaTicks() {
        return deltaTicks;
    }
}
