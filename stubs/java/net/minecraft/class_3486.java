/* Stand-in for the host: Minecraft 1.20.1's registry.tag.FluidTags (intermediary class_3486). Not the real game. */
package net.minecraft;

/** Fluid tags the mod uses. */
public final class class_3486 {
    public static final class_6862<class_3611> field_15517 = class_6862.method_40092(class_7924.field_41270, new class_2960("water"));

    private class_3486() {
    }
}
