/* Stand-in for the host: Minecraft 1.20.1's registry.tag.BlockTags (intermediary class_3481). Not the real game. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Block tags the mod uses; membership is empty unless a test fills {@link #members}. */
public final class class_3481 {
    public static final class_6862<class_2248> field_15480 = class_6862.method_40092(class_7924.field_41254, new class_2960("small_flowers"));

    /** Host-only: the blocks in each tag. */
    public static final Map<class_6862<class_2248>, Set<class_2248>> members = new HashMap<>();

    private class_3481() {
    }
}
