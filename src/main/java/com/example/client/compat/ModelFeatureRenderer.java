package com.example.client.compat;

/** Holder of the block-breaking overlay type passed to block-entity renderers. */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public final class ModelFeatureRenderer {

    private ModelFeatureRenderer() {}

    /**
     * Breaking progress of a block (stage 0-9). 1.20.1 draws breaking
     * overlays itself, so the bridge in {@link BlockEntityRenderer} passes
     * none.
     */
    @net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
    public record CrumblingOverlay(int progress) {
    }
}
