package com.example.client.compat;

/**
 * Names the pipeline a GUI draw asks for. 1.20.1 picks its shader from the
 * draw call itself, so the name is only carried along.
 */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public enum RenderPipelines {
    GUI_TEXTURED
}
