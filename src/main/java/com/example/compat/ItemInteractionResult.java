package com.example.compat;

import net.minecraft.class_1269;

/**
 * The outcome of using an item on a block: whether it ends the interaction, and whether the block's
 * own empty-hand use may still run.
 */
public enum ItemInteractionResult {
    SUCCESS(class_1269.field_5812),
    CONSUME(class_1269.field_21466),
    PASS_TO_DEFAULT_BLOCK_INTERACTION(class_1269.field_5811),
    SKIP_DEFAULT_BLOCK_INTERACTION(class_1269.field_5811),
    FAIL(class_1269.field_5814);

    private final class_1269 result;

    ItemInteractionResult(class_1269 result) {
        this.result = result;
    }

    /** True when the item use ended the interaction. */
    public boolean consumesAction() {
        return result.method_23665();
    }

    public class_1269 result() {
        return result;
    }
}
