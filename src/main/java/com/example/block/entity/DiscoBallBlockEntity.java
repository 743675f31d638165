package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.block.decor.DiscoBallBlock;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/**
 * Client-side spin of a disco ball. It holds no saved data: the ball only turns while its block
 * is lit, and the angle is for the renderer.
 */
public class DiscoBallBlockEntity extends class_2586 {
    /** Degrees turned per tick while lit. */
    private static final float SPEED = 3.0f;

    private float spin;
    private float prevSpin;

    public DiscoBallBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.DISCO_BALL, pos, state);
    }

    /** The angle in degrees between the last two ticks, for smooth drawing. */
    public float spin(float partialTick) {
        return prevSpin + (spin - prevSpin) * partialTick;
    }

    public static void clientTick(class_1937 level, class_2338 pos, class_2680 state, DiscoBallBlockEntity ball) {
        ball.prevSpin = ball.spin;
        if (state.method_11654(DiscoBallBlock.LIT)) {
            ball.spin += SPEED;
            // Both angles wrap together, so the interpolation never sweeps back a full turn.
            if (ball.spin >= 360.0f) {
                ball.spin -= 360.0f;
                ball.prevSpin -= 360.0f;
            }
        }
    }
}
