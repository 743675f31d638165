/* Stand-in for the host: Minecraft 1.20.1's item.ItemGroup (intermediary class_1761). Not the real game. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

/** A creative tab; updateEntries runs its entry collector, then getDisplayStacks lists what it added. */
public class class_1761 {
    private final class_2561 field_40856;
    private final class_7914 entryCollector;
    private List<class_1799> field_40859 = List.of();

    /**
     * row, column and iconSupplier are dropped here, while Minecraft keeps them for the tab's
     * position and icon.
     */
    class_1761(class_7915 row, int column, class_2561 displayName, Supplier<class_1799> iconSupplier, class_7914 entryCollector) {
        this.field_40856 = displayName;
        this.entryCollector = entryCollector;
    }

    public static class_7913 method_47307(class_7915 row, int column) { return new class_7913(row, column); }

    /**
     * Fills one list only; Minecraft also builds a separate search-tab list and skips items whose
     * feature flag is disabled.
     */
    public void method_47306(class_8128 displayContext) {
        List<class_1799> stacks = new ArrayList<>();
        entryCollector.accept(displayContext, stack -> {
            if (stack.method_7947() != 1) throw new IllegalArgumentException("Stack size must be exactly 1");
            for (class_1799 s : stacks)
                if (class_1799.method_31577(s, stack))
                    throw new IllegalStateException("Accidentally adding the same item stack twice " + stack.method_7964().getString()
                            + " to a Creative Mode Tab: " + field_40856.getString());
            stacks.add(stack);
        });
        field_40859 = List.copyOf(stacks);
    }

    public Collection<class_1799> method_47313() { return field_40859; }

    /** The two rows of tabs. */
    public static enum class_7915 {
        field_41049,
        field_41050;
    }

    /** What a tab's entries are computed for. */
    public record class_8128(class_7225.class_7874 comp_1253) {
    }

    /** Where a tab's entry collector puts stacks. */
    @FunctionalInterface
    public interface class_7704 {
        void method_45420(class_1799 stack);

        default void method_45421(class_1935 item) { method_45420(new class_1799(item)); }
    }

    /** Fills a tab. */
    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 displayContext, class_7704 entries);
    }

    /** Builds a tab. */
    public static class class_7913 {
        private final class_7915 field_41039;
        private final int field_41040;
        private class_2561 field_41041 = class_2561.method_43473();
        private Supplier<class_1799> field_41042 = () -> class_1799.field_8037;
        private class_7914 field_41043 = (context, entries) -> {};

        public class_7913(class_7915 row, int column) {
            this.field_41039 = row;
            this.field_41040 = column;
        }

        public class_7913 method_47321(class_2561 displayName) {
            this.field_41041 = displayName;
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> iconSupplier) {
            this.field_41042 = iconSupplier;
            return this;
        }

        public class_7913 method_47317(class_7914 entryCollector) {
            this.field_41043 = entryCollector;
            return this;
        }

        public class_1761 method_47324() {
            return new class_1761(field_41039, field_41040, field_41041, field_41042, field_41043);
        }
    }
}
