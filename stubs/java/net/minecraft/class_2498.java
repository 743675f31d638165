/* Stand-in for the host: Minecraft 1.20.1's sound.BlockSoundGroup (intermediary class_2498). Not the real game. */
package net.minecraft;

/** The sounds of a block (none in the stand-in: only the groups the mod names). */
public class class_2498 {
    public static final class_2498 field_11547 = new class_2498();
    public static final class_2498 field_11535 = new class_2498();
    public static final class_2498 field_11544 = new class_2498();
    public static final class_2498 field_11533 = new class_2498();
    public static final class_2498 field_11537 = new class_2498();
    public static final class_2498 field_11543 = new class_2498();
    public static final class_2498 field_29033 = new class_2498();

    private class_2498() {
    }
}
