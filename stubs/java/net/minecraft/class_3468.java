/* Stand-in for the host: Minecraft 1.20.1's stat.Stats (intermediary class_3468). Not the real game. */
package net.minecraft;

/** Stat types and the vanilla custom stats the mod uses. */
public class class_3468 {
    public static final class_3448<class_2960> field_15419 = class_2378.method_10230(class_7923.field_41193,
        new class_2960("custom"), new class_3448<>(class_7923.field_41183));
    public static final class_2960 field_15375 = method_15021("play_record", class_3446.field_16975);

    private static class_2960 method_15021(String id, class_3446 formatter) {
        class_2960 key = new class_2960(id);
        class_2378.method_10230(class_7923.field_41183, key, key);
        field_15419.method_14955(key, formatter);
        return key;
    }
}
