package com.example.client.compat;

import net.minecraft.class_4587;

/**
 * 2D view of a GUI context's pose stack. Every call changes the wrapped
 * stack, so the context's own draws see the transform.
 */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public final class Pose2D {

    private final class_4587 stack;

    public Pose2D(class_4587 stack) {
        this.stack = stack;
    }

    public void pushMatrix() {
        stack.method_22903();
    }

    public void popMatrix() {
        stack.method_22909();
    }

    public void translate(float x, float y) {
        stack.method_46416(x, y, 0f);
    }

    /** Scales x and y only; z stays 1 so GUI layering depth is untouched. */
    public void scale(float x, float y) {
        stack.method_22905(x, y, 1f);
    }
}
