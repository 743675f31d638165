package com.example.client.compat;

import net.minecraft.class_1921;
import net.minecraft.class_2960;

/** The render layers the mod draws into, by their newer names. */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public final class RenderTypes {

    private RenderTypes() {}

    public static class_1921 entityTranslucent(class_2960 texture) {
        return class_1921.method_23580(texture);
    }

    public static class_1921 entitySolid(class_2960 texture) {
        return class_1921.method_23572(texture);
    }
}
