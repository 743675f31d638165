package com.example.client.compat;

import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_761;

/** Packed lightmap coordinates ({@code sky << 20 | block << 4}) at a position. */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public final class LightCoordsUtil {

    private LightCoordsUtil() {}

    public static int getLightCoords(class_1920 level, class_2338 pos) {
        return class_761.method_23794(level, pos);
    }
}
