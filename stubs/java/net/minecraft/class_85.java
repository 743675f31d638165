/* Stand-in for the host: Minecraft 1.20.1's loot.entry.LeafEntry (intermediary class_85). Not the real game. */
package net.minecraft;

import java.util.function.IntFunction;

/** A loot entry that gives something itself, with a weight. */
public abstract class class_85 extends class_79 {
    public final int field_995;
    public final int field_994;

    protected class_85(int weight, int quality) {
        this.field_995 = weight;
        this.field_994 = quality;
    }

    protected static class_86<?> method_434(IntFunction<class_85> factory) {
        return new class_87(factory);
    }

    /** Builds a leaf entry with a weight. */
    public abstract static class class_86<T extends class_86<T>> extends class_79.class_80<T> {
        protected int field_1001 = 1;

        public T method_437(int weight) {
            this.field_1001 = weight;
            return method_418();
        }
    }

    /** Builder over a factory taking the weight. */
    static class class_87 extends class_86<class_87> {
        private final IntFunction<class_85> factory;

        class_87(IntFunction<class_85> factory) {
            this.factory = factory;
        }

        @Override
        protected class_87 method_418() {
            return this;
        }

        @Override
        public class_79 method_419() {
            return factory.apply(field_1001);
        }
    }
}
