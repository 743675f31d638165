package com.example.client.compat;

import net.minecraft.class_243;
import net.minecraft.class_4184;

/** Snapshot of the render camera taken for one frame. */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public class CameraRenderState {

    public class_243 pos = class_243.field_1353;

    /** The state of {@code camera} now. */
    public static CameraRenderState of(class_4184 camera) {
        CameraRenderState state = new CameraRenderState();
        state.pos = camera.method_19326();
        return state;
    }
}
