/* Stand-in for the host: Minecraft 1.20.1's entity.EntityType (intermediary class_1299). Not the real game. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** A kind of entity: its factory, size and tracking settings. */
public class class_1299<T extends class_1297> {
    public static final class_1299<class_1542> field_6052 = register("item", class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715).method_17687(0.25F, 0.25F));
    /**
     * The player type keeps the builder's default tracking range 5 and interval 3, where Minecraft
     * gives players 32 and 2.
     */
    public static final class_1299<class_1657> field_6097 = register("player", class_1300.<class_1657>method_5902(class_1311.field_17715).method_17687(0.6F, 1.8F).method_5904().method_5901());

    private final class_4049<T> field_6101;
    private final float width;
    private final float height;
    private final int maxTrackDistance;
    @Nullable private String translationKey;

    private static <T extends class_1297> class_1299<T> register(String id, class_1300<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960(id), builder.method_5905(id));
    }

    /**
     * Only the factory, size and tracking range are kept; the spawn group, saveable and summonable
     * flags and tick interval are dropped, unlike Minecraft's EntityType, which stores them.
     */
    public class_1299(class_4049<T> factory, class_1311 spawnGroup, float width, float height, boolean saveable, boolean summonable, int maxTrackDistance, int trackTickInterval) {
        this.field_6101 = factory;
        this.width = width;
        this.height = height;
        this.maxTrackDistance = maxTrackDistance;
    }

    public static class_2960 method_5890(class_1299<?> type) { return class_7923.field_41177.method_10221(type); }

    /**
     * There is no enabled-feature check here; Minecraft returns null when the type's required
     * features are off in the world.
     */
    @Nullable
    public T method_5883(class_1937 world) { return field_6101.create(this, world); }

    public float method_17685() { return width; }
    public float method_17686() { return height; }
    /** In chunks. */
    public int method_18387() { return maxTrackDistance; }

    public String method_5882() {
        if (translationKey == null) {
            translationKey = class_156.method_646("entity", method_5890(this));
        }
        return translationKey;
    }

    public class_2561 method_5897() { return class_2561.method_43471(method_5882()); }

    /** Creates an entity of a type in a world (raw type parameter so that constructor references to overloaded constructors infer T). */
    @FunctionalInterface
    @SuppressWarnings("rawtypes")
    public interface class_4049<T extends class_1297> {
        @Nullable
        T create(class_1299 type, class_1937 world);
    }

    /** Builds an entity type. */
    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 spawnGroup;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean saveable = true;
        private boolean summonable = true;
        private int maxTrackingRange = 5;
        private int trackingTickInterval = 3;

        private class_1300(class_4049<T> factory, class_1311 spawnGroup) {
            this.factory = factory;
            this.spawnGroup = spawnGroup;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>(factory, spawnGroup);
        }

        public static <T extends class_1297> class_1300<T> method_5902(class_1311 spawnGroup) {
            return new class_1300<>((type, world) -> null, spawnGroup);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1300<T> method_5904() {
            this.saveable = false;
            return this;
        }

        public class_1300<T> method_5901() {
            this.summonable = false;
            return this;
        }

        public class_1300<T> method_27299(int range) {
            this.maxTrackingRange = range;
            return this;
        }

        public class_1300<T> method_27300(int interval) {
            this.trackingTickInterval = interval;
            return this;
        }

        public class_1299<T> method_5905(String id) {
            return new class_1299<>(factory, spawnGroup, width, height, saveable, summonable, maxTrackingRange, trackingTickInterval);
        }
    }
}
