/* Stand-in for the host: Minecraft 1.20.1's block.MapColor (intermediary class_3620). Not the real game. */
package net.minecraft;

/** A map color: its id (the stand-in keeps no RGB color). */
public class class_3620 {
    public static final class_3620 field_16008 = new class_3620(0);
    public static final class_3620 field_16005 = new class_3620(6);
    public static final class_3620 field_16022 = new class_3620(8);
    public static final class_3620 field_15996 = new class_3620(13);
    public static final class_3620 field_16025 = new class_3620(14);
    public static final class_3620 field_15987 = new class_3620(15);
    public static final class_3620 field_15998 = new class_3620(16);
    public static final class_3620 field_15997 = new class_3620(19);
    public static final class_3620 field_16030 = new class_3620(20);
    public static final class_3620 field_16026 = new class_3620(23);
    public static final class_3620 field_16014 = new class_3620(24);
    public static final class_3620 field_15984 = new class_3620(25);
    public static final class_3620 field_16020 = new class_3620(28);
    public static final class_3620 field_16009 = new class_3620(29);
    public static final class_3620 field_15994 = new class_3620(30);

    public final int field_16021;

    /**
     * There is no range check or lookup table by id here; the game's constructor rejects ids
     * outside 0 to 63 and records each color by its id.
     */
    private class_3620(int id) {
        this.field_16021 = id;
    }
}
