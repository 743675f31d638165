/* Stand-in for the host: Minecraft 1.20.1's block.MapColor (intermediary class_3620). Not the real game. */
package net.minecraft;

/** A map color: its id and RGB color. */
public class class_3620 {
    public static final class_3620 field_16008 = new class_3620(0, 0);
    public static final class_3620 field_16005 = new class_3620(6, 0xA7A7A7);
    public static final class_3620 field_16022 = new class_3620(8, 0xFFFFFF);
    public static final class_3620 field_15996 = new class_3620(13, 0x8F7748);
    public static final class_3620 field_16025 = new class_3620(14, 0xFFFCF5);
    public static final class_3620 field_15987 = new class_3620(15, 0xD87F33);
    public static final class_3620 field_15998 = new class_3620(16, 0xB24CD8);
    public static final class_3620 field_15997 = new class_3620(19, 0x7FCC19);
    public static final class_3620 field_16030 = new class_3620(20, 0xF27FA5);
    public static final class_3620 field_16026 = new class_3620(23, 0x4C7F99);
    public static final class_3620 field_16014 = new class_3620(24, 0x7F3FB2);
    public static final class_3620 field_15984 = new class_3620(25, 0x334CB2);
    public static final class_3620 field_16020 = new class_3620(28, 0x993333);
    public static final class_3620 field_16009 = new class_3620(29, 0x191919);
    public static final class_3620 field_15994 = new class_3620(30, 0xFAEE4D);

    public final int field_16021;
    public final int field_16011;

    private class_3620(int id, int color) {
        this.field_16021 = id;
        this.field_16011 = color;
    }
}
