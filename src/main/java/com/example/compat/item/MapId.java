package com.example.compat.item;

import net.minecraft.class_1806;

/**
 * Wraps the int id a map ItemStack points at; {@link #key()} is the saved-data key for that map.
 */
public record MapId(int id) {

    public String key() {
        // The key depends only on id, so equal ids give the same saved-data key.
        return class_1806.method_17440(id);
    }
}
