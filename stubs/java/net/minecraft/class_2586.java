/* Stand-in for the host: Minecraft 1.20.1's block.entity.BlockEntity (intermediary class_2586). Not the real game. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** Data and behaviour attached to one block position. */
public abstract class class_2586 {
    private final class_2591<?> field_11864;
    @Nullable protected class_1937 field_11863;
    protected final class_2338 field_11867;
    protected boolean field_11865;
    private class_2680 field_11866;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.field_11864 = type;
        this.field_11867 = pos.method_10062();
        this.field_11866 = state;
    }

    @Nullable
    public class_1937 method_10997() {
        return field_11863;
    }

    public void method_31662(class_1937 world) {
        this.field_11863 = world;
    }

    public void method_11014(class_2487 nbt) {
    }

    protected void method_11007(class_2487 nbt) {
    }

    public final class_2487 method_38244() {
        class_2487 nbt = new class_2487();
        method_11007(nbt);
        return nbt;
    }

    public class_2487 method_16887() {
        return new class_2487();
    }

    @Nullable
    public class_2596<class_2602> method_38235() {
        return null;
    }

    /** As vanilla: tells comparators next to a non-air block; the stand-in has none. */
    public void method_5431() {
        // Only the comparator update happens here; the game first also marks the chunk at this
        // position as needing to be saved.
        if (field_11863 != null && !field_11866.method_26215()) {
            field_11863.method_8455(field_11867, field_11866.method_26204());
        }
    }

    public class_2338 method_11016() {
        return field_11867;
    }

    public class_2680 method_11010() {
        return field_11866;
    }

    public void method_31664(class_2680 state) {
        this.field_11866 = state;
    }

    public class_2591<?> method_11017() {
        return field_11864;
    }

    public boolean method_11015() {
        return field_11865;
    }

    public void method_11012() {
        this.field_11865 = true;
    }

    public void method_10996() {
        this.field_11865 = false;
    }
}
