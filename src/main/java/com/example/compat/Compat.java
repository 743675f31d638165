package com.example.compat;

import com.mojang.serialization.DynamicOps;

import net.minecraft.class_1937;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_5455;
import net.minecraft.class_6903;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Shared registry lookup and NBT ops helpers.
 */
public final class Compat {
    /** Fallback registry access for contexts with no {@link class_1937} in hand. */
    private static final class_5455 BUILT_IN = class_5455.method_40302(class_7923.field_41167);

    private Compat() {
    }

    /**
     * The registry lookup for {@code level} ({@link class_1937#method_30349()}), falling back to
     * the built-in registries when {@code level} is null.
     */
    public static class_7225.class_7874 registries(@Nullable class_1937 level) {
        // A null level falls back to the shared built-in lookup, so callers always get a non-null
        // lookup.
        return level != null ? level.method_30349() : BUILT_IN;
    }

    /** The built-in registry lookup. */
    public static class_7225.class_7874 registries() {
        return BUILT_IN;
    }

    /** A registry-aware NBT ops for block-entity / item persistence. */
    public static DynamicOps<class_2520> nbtOps(class_7225.class_7874 registries) {
        // These are registry-aware ops over plain NBT, so codecs that refer to registry entries
        // can resolve them through registries.
        return class_6903.method_46632(class_2509.field_11560, registries);
    }
}
