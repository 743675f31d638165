/* Stand-in for the host: Minecraft 1.20.1's registry.tag.DamageTypeTags (intermediary class_8103). Not the real game. */
package net.minecraft;

/** Damage type tags the mod uses. */
public final class class_8103 {
    public static final class_6862<class_8110> field_42242 = class_6862.method_40092(class_7924.field_42534, new class_2960("bypasses_invulnerability"));

    private class_8103() {
    }
}
