package com.example.client.compat;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.jetbrains.annotations.Nullable;

/**
 * What a block-entity renderer reads while drawing, copied from the block
 * entity by {@link BlockEntityRenderer#extractRenderState}. Renderers extend
 * it with their own fields.
 */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public class BlockEntityRenderState {
    public class_2338 blockPos = class_2338.field_10980;
    public @Nullable class_2680 blockState;
    public int lightCoords = 0x00F000F0;
    public ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress;
}
