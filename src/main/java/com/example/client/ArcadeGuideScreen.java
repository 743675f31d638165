package com.example.client;

import com.example.client.compat.CompatScreen;
import com.example.client.compat.GuiGraphicsExtractor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/** The Arcade Guide's screen: its title and the guide's lines from the lang file. Esc closes it, as any screen. */
@Environment(EnvType.CLIENT)
final class ArcadeGuideScreen extends CompatScreen {
    /** How many lines the lang file gives the guide ({@code minigamesarcade.guide.line1} on). */
    private static final int LINES = 6;

    ArcadeGuideScreen() {
        super(class_2561.method_43471("item.minigamesarcade.arcade_guide"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.centeredText(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFFFFF);
        for (int i = 1; i <= LINES; i++) {
            g.text(field_22793, class_2561.method_43471("minigamesarcade.guide.line" + i), 20, 30 + i * 14, 0xFFE0E0E0);
        }
    }
}
