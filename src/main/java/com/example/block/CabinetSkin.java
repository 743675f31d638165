package com.example.block;

import net.minecraft.class_1767;
import net.minecraft.class_3542;

import org.jetbrains.annotations.Nullable;

/**
 * The paint jobs of an arcade cabinet. The serialized names are part of the block state, the skin
 * item ids ({@code cabinet_skin_<name>}) and the ambient tracks ({@code cabinet_<name>}).
 */
public enum CabinetSkin implements class_3542 {
    CLASSIC("classic"),
    NEON("neon"),
    CREEPER("creeper"),
    GOLD("gold"),
    RUBY("ruby");

    private final String name;

    CabinetSkin(String name) {
        this.name = name;
    }

    @Override
    public String method_15434() {
        return name;
    }

    public String translationKey() {
        return "minigamesarcade.skin." + name;
    }

    /** The skin a dye paints, or null for dyes that match no skin (the cabinet then just opens). */
    public static @Nullable CabinetSkin forDye(class_1767 color) {
        return switch (color.method_7792()) {
            case "black", "gray" -> CLASSIC;
            case "cyan", "light_blue", "blue", "purple", "magenta", "pink" -> NEON;
            case "lime", "green" -> CREEPER;
            case "yellow", "orange" -> GOLD;
            case "red" -> RUBY;
            default -> null;
        };
    }
}
