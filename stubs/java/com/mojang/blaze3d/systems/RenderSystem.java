/* Stand-in for the host: Minecraft 1.20.1's com.mojang.blaze3d.systems.RenderSystem. Not the real game. */
package com.mojang.blaze3d.systems;

/** Render state calls; they do nothing except keep the shader colour, so a tint can be checked. */
public final class RenderSystem {
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};

    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }
}
