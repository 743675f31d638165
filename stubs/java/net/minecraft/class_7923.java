/* Stand-in for the host: Minecraft 1.20.1's registry.Registries (intermediary class_7923). Not the real game. */
package net.minecraft;

import java.util.function.Supplier;

/** The built-in registries; vanilla content registers itself here when its class loads. */
public final class class_7923 {
    /** REGISTRIES: every registry below, by its key. */
    public static final class_2378<class_2378<?>> field_41167 = new class_2370<>(class_5321.method_29180(new class_2960("root")));
    public static final class_7922<class_2248> field_41175 = defaulted(class_7924.field_41254, "air", () -> class_2246.field_10124);
    public static final class_7922<class_1792> field_41178 = defaulted(class_7924.field_41197, "air", () -> class_1802.field_8162);
    /**
     * The game's Registries gives these three an initializer that returns the pig, kebab and none
     * entries; this stub passes null for each instead.
     */
    public static final class_7922<class_1299<?>> field_41177 = defaulted(class_7924.field_41266, "pig", null);
    public static final class_7922<class_1535> field_41182 = defaulted(class_7924.field_41209, "kebab", null);
    public static final class_7922<class_3852> field_41195 = defaulted(class_7924.field_41234, "none", null);
    /**
     * Only the registries the mod uses are declared here, a few of the many that the game creates.
     */
    public static final class_2378<class_2591<?>> field_41181 = simple("block_entity_type");
    public static final class_2378<class_3414> field_41172 = simple("sound_event");
    public static final class_2378<class_1865<?>> field_41189 = simple("recipe_serializer");
    public static final class_2378<class_1761> field_44687 = simple(class_7924.field_44688);
    public static final class_2378<class_4158> field_41128 = simple(class_7924.field_41212);
    public static final class_2378<class_3828<?>> field_41161 = simple(class_7924.field_41230);
    public static final class_2378<class_2960> field_41183 = simple("custom_stat");
    public static final class_2378<class_3448<?>> field_41193 = simple("stat_type");
    public static final class_2378<class_2396<?>> field_41180 = simple("particle_type");

    private class_7923() {
    }

    private static <T> class_2378<T> simple(String id) {
        return simple(class_5321.method_29180(new class_2960(id)));
    }

    private static <T> class_2378<T> simple(class_5321<class_2378<T>> key) {
        return addRegistry(key, new class_2370<>(key));
    }

    private static <T> class_7922<T> defaulted(class_5321<class_2378<T>> key, String defaultId, Supplier<T> defaultValue) {
        return addRegistry(key, new class_2348<>(defaultId, key, defaultValue));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <R extends class_2378<?>> R addRegistry(class_5321<? extends class_2378<?>> key, R registry) {
        ((class_2370) field_41167).add(class_5321.method_29179((class_5321) field_41167.method_30517(), key.method_29177()), registry);
        return registry;
    }
}
