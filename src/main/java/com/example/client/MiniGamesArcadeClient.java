package com.example.client;

import com.example.client.compat.ItemTints;
import com.example.client.hamster.HamsterCageRenderer;
import com.example.hamster.ModHamsters;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5616;

/**
 * Client entrypoint: gum bubbles (with their {@code gum_bubble} receiver),
 * the hamster item tint and the hamster cage renderer.
 */
@Environment(EnvType.CLIENT)
public final class MiniGamesArcadeClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // The gum_bubble receiver needs its S2C type registered; the main entrypoint did that
        // (GumballNetworking.register), and Fabric runs main entrypoints before client ones.
        GumBubbles.register();
        ItemTints.register();
        class_5616.method_32144(ModHamsters.CAGE_ENTITY, HamsterCageRenderer::new);
    }
}
