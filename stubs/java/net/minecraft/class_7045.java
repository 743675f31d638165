/* Stand-in for the host: Minecraft 1.20.1's registry.tag.StructureTags (intermediary class_7045). Not the real game. */
package net.minecraft;

/** Structure tags the mod uses. */
public final class class_7045 {
    public static final class_6862<class_3195> field_37045 = class_6862.method_40092(class_7924.field_41246, new class_2960("village"));
}
