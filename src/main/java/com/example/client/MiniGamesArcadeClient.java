package com.example.client;

import com.example.client.compat.ItemTints;
import com.example.client.hamster.HamsterCageRenderer;
import com.example.client.hamster.HamsterRenderer;
import com.example.entity.ModEntities;
import com.example.hamster.ModHamsters;
import com.example.item.ArcadeGuideItem;
import com.example.prize.ModPrizes;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_310;
import net.minecraft.class_5616;
import net.minecraft.class_6344;
import net.minecraft.class_953;

/**
 * Client entrypoint: gum bubbles (with their {@code gum_bubble} receiver),
 * the hamster item tint, the hamster cage renderer, the machine music with
 * the Sound Tuner's client actions, the Arcade Guide's screen, and a renderer
 * for every entity type of the mod.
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
        MachineMusic.register();
        ArcadeGuideItem.openScreen = () -> class_310.method_1551().method_1507(new ArcadeGuideScreen());
        // The game fails on an entity type with no renderer. Balls fly as their items; the seat
        // is never seen, and the toys' art is missing, so the empty renderer stands in.
        EntityRendererRegistry.register(ModEntities.SKEE_BALL, class_953::new);
        EntityRendererRegistry.register(ModEntities.HOOP_BALL, class_953::new);
        EntityRendererRegistry.register(ModPrizes.BOUNCY_BALL_ENTITY, class_953::new);
        EntityRendererRegistry.register(ModHamsters.HAMSTER, HamsterRenderer::new);
        EntityRendererRegistry.register(ModEntities.SEAT, class_6344::new);
        EntityRendererRegistry.register(ModPrizes.RUBBER_DUCK_ENTITY, class_6344::new);
        EntityRendererRegistry.register(ModPrizes.CHATTERING_TEETH_ENTITY, class_6344::new);
        EntityRendererRegistry.register(ModPrizes.SLINKY_ENTITY, class_6344::new);
    }
}
