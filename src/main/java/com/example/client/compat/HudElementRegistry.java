/*
 * Runs extractor-style HUD elements through Fabric's HudRenderCallback, wrapping each frame's
 * class_332 and timing for them.
 */
package com.example.client.compat;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

/**
 * Extractor-style HUD layers, bridged onto Fabric's
 * {@link HudRenderCallback}.
 */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public final class HudElementRegistry {

    private HudElementRegistry() {}

    @FunctionalInterface
    @net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
    public interface HudElement {
        void extractRenderState(GuiGraphicsExtractor g, DeltaTracker deltaTracker);
    }

    /** Append a layer; the id is unused. */
    public static void addLast(net.minecraft.class_2960 id, HudElement element) {
        // Each call registers a separate callback, so adding the same element twice draws it
        // twice.
        HudRenderCallback.EVENT.register((graphics, delta) -> {
            GuiGraphicsExtractor g = GuiGraphicsExtractor.of(graphics);
            // A new DeltaTracker is built each frame, from the callback's delta and method_1534.
            element.extractRenderState(g, new DeltaTracker(delta,
                net.minecraft.class_310.method_1551().method_1534()));
            // Flushes fills the element left pending, so they are drawn within this callback.
            g.flushFills();
        });
    }
}
