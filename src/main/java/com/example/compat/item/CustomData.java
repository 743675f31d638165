package com.example.compat.item;

import net.minecraft.class_2487;

/**
 * A component wrapper over a compound. Holders can mutate the backing compound in place via
 * {@link #getUnsafe()}.
 */
public final class CustomData {

    /**
     * Shared instance whose compound stays reachable through getUnsafe(), so nobody should write
     * to it.
     */
    public static final CustomData EMPTY = new CustomData(new class_2487());

    private final class_2487 tag;

    private CustomData(class_2487 tag) {
        this.tag = tag;
    }

    public static CustomData of(class_2487 tag) {
        // Stores the result of method_10553(), not the caller's compound itself.
        return new CustomData(tag.method_10553());
    }

    /** Defensive copy, safe to mutate and re-{@code set}. */
    public class_2487 copyTag() {
        return tag.method_10553();
    }

    public boolean contains(String key) {
        return tag.method_10545(key);
    }

    public boolean isEmpty() {
        return tag.method_33133();
    }

    /** The backing compound; mutate then {@code set} to persist. */
    public class_2487 getUnsafe() {
        return tag;
    }
}
