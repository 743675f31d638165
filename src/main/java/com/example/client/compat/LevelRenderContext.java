package com.example.client.compat;

import net.minecraft.class_4587;

/**
 * What a world-render callback gets: the pose stack (camera-relative,
 * rotation only, so callers subtract the camera position themselves) and a
 * collector over the frame's buffers.
 */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public record LevelRenderContext(class_4587 poseStack, SubmitNodeCollector submitNodeCollector) {
}
