package com.example.client.compat;

import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_827;

import org.jetbrains.annotations.Nullable;

/**
 * Render-state style block-entity renderer: {@link #extractRenderState}
 * copies what is drawn out of the block entity, then {@link #submit} draws
 * from that copy alone. It is a 1.20.1 {@code class_827}, so it registers
 * with the vanilla factories as it is.
 */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public interface BlockEntityRenderer<T extends class_2586, S extends BlockEntityRenderState> extends class_827<T> {

    S createRenderState();

    /** Fills the base fields; renderers add their own after calling this. */
    default void extractRenderState(T be, S state, float partialTick, class_243 cameraPos,
                                    ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        state.blockPos = be.method_11016();
        state.blockState = be.method_11010();
        // A block entity not in a level keeps the state's full-bright default.
        if (be.method_10997() != null) {
            state.lightCoords = LightCoordsUtil.getLightCoords(be.method_10997(), state.blockPos);
        }
        state.breakProgress = breakProgress;
    }

    void submit(S state, class_4587 poseStack, SubmitNodeCollector collector, CameraRenderState camera);

    /**
     * The 1.20.1 render call: a fresh state per call, extracted then
     * submitted into the given buffers. The vanilla light and overlay are
     * unused because the state carries its own light.
     */
    @Override
    default void method_3569(T be, float tickDelta, class_4587 matrices, class_4597 vertexConsumers,
                             int light, int overlay) {
        class_4184 camera = class_310.method_1551().field_1773.method_19418();
        S state = createRenderState();
        // 1.20.1 draws the breaking overlay itself, so none is passed on.
        extractRenderState(be, state, tickDelta, camera.method_19326(), null);
        submit(state, matrices, SubmitNodeCollector.of(vertexConsumers), CameraRenderState.of(camera));
    }
}
