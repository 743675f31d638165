package com.example.client.hamster;

import com.example.client.compat.RenderTypes;
import com.example.client.compat.VertexConsumer;
import com.example.hamster.HamsterEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

/** Draws a hamster out in the world in its own look, from the same geometry as the caged one. */
@Environment(EnvType.CLIENT)
public class HamsterRenderer extends class_897<HamsterEntity> {
    public HamsterRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public void method_3936(HamsterEntity hamster, float yaw, float tickDelta, class_4587 matrices, class_4597 buffers, int light) {
        // The shape faces +z; a yaw turns an entity's front from +z towards -x, full size is 1/16
        // of a block per model pixel.
        float rad = (float) Math.toRadians(yaw);
        HamsterDraw.Placement at = new HamsterDraw.Placement(0f, 0f, 0f, (float) Math.cos(rad), (float) -Math.sin(rad), 1f / 16f);
        // The limbs' walk cycle gives the stride, in vanilla's quadruped pace.
        float stride = hamster.field_42108.method_48572(tickDelta) * 0.6662f;
        float move = Math.min(1f, hamster.field_42108.method_48570(tickDelta));
        VertexConsumer vc = VertexConsumer.of(buffers.getBuffer(RenderTypes.entitySolid(HamsterDraw.WHITE)));
        HamsterDraw.draw(matrices.method_23760(), vc, light, at, hamster.look(), hamster.wins(), stride, move,
                hamster.field_6012 + tickDelta);
        vc.flush();
        super.method_3936(hamster, yaw, tickDelta, matrices, buffers, light);
    }

    @Override
    public class_2960 method_3931(HamsterEntity hamster) {
        return HamsterDraw.WHITE;
    }
}
