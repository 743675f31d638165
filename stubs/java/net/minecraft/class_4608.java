/* Stand-in for the host: Minecraft 1.20.1's client.render.OverlayTexture (intermediary class_4608). Not the real game. */
package net.minecraft;

/** Overlay texture coordinates; only the default ("no overlay") value. */
public class class_4608 {
    public static final int field_21444 = 10 << 16;
}
