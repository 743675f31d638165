package com.example.compat;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_4284;

/**
 * What {@link CompatSavedData#get} needs to load or create one kind of saved data: its id, a fresh
 * instance, its codec and its data-fix type.
 */
public record SavedDataType<T extends CompatSavedData>(class_2960 id, Supplier<T> constructor, Codec<T> codec,
        class_4284 dataFixType) {
    /** The file name under the world's data folder: the id's namespace and path, with no ':'. */
    public String fileName() {
        return id.method_12836() + "_" + id.method_12832().replace('/', '_');
    }
}
