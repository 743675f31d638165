/* Stand-in for the host: Minecraft 1.20.1's sound.BlockSoundGroup (intermediary class_2498). Not the real game. */
package net.minecraft;

/** The sounds of a block (only volume and pitch in the stand-in). */
public class class_2498 {
    public static final class_2498 field_11547 = new class_2498(1.0F, 1.0F);
    public static final class_2498 field_11535 = new class_2498(1.0F, 1.0F);
    public static final class_2498 field_11544 = new class_2498(1.0F, 1.0F);
    public static final class_2498 field_11533 = new class_2498(1.0F, 1.5F);
    public static final class_2498 field_11537 = new class_2498(1.0F, 1.0F);
    public static final class_2498 field_11543 = new class_2498(1.0F, 1.0F);
    public static final class_2498 field_29033 = new class_2498(1.0F, 1.0F);

    public final float field_11540;
    public final float field_11539;

    public class_2498(float volume, float pitch) {
        this.field_11540 = volume;
        this.field_11539 = pitch;
    }
}
