package com.example.compat;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Block entity base that routes NBT loading and saving through the {@link ValueInput} /
 * {@link ValueOutput} hooks {@link #loadAdditional} and {@link #saveAdditional}.
 */
public abstract class CompatBlockEntity extends class_2586 {
    protected CompatBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    @Override
    public final void method_11014(class_2487 tag) {
        // The base state is loaded before the subclass hook. The method is final, so subclasses
        // load only through loadAdditional.
        super.method_11014(tag);
        // If field_11863 is null, the reader decodes against the built-in registries instead of
        // the level's.
        loadAdditional(new ValueInput(tag, Compat.registries(this.field_11863)));
    }

    @Override
    protected final void method_11007(class_2487 tag) {
        super.method_11007(tag);
        // The same level fallback applies when saving, so reads and writes use one lookup.
        saveAdditional(new ValueOutput(tag, Compat.registries(this.field_11863)));
    }

    protected void loadAdditional(ValueInput input) {
    }

    protected void saveAdditional(ValueOutput output) {
    }

    /** Delegates to {@link class_2586#method_38244}; the lookup argument is not used. */
    public final class_2487 saveCustomOnly(class_7225.class_7874 registries) {
        return this.method_38244();
    }

    /** No-op hook for subclasses. */
    public void preRemoveSideEffects(class_2338 pos, class_2680 state) {
    }
}
