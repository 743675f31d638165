package com.example;

import com.example.compat.item.DataComponentType;

import net.minecraft.class_2960;
import net.minecraft.class_5699;

/**
 * Data components added by this mod.
 */
public final class ModComponents {
    /** Persistent ticket amount stored on a stack. */
    public static final DataComponentType<Integer> TICKET_AMOUNT =
            DataComponentType.persistent(
                    new class_2960("minigamesarcade", "ticket_amount"),
                    class_5699.field_33442);

    /**
     * Holds constants only and is never instantiated.
     */
    private ModComponents() {}

    /**
     * The empty body is enough, because calling it loads the class and that creates TICKET_AMOUNT.
     */
    public static void register() {}
}
