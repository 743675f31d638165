/* Stand-in for the host: Minecraft 1.20.1's item.map.MapState (intermediary class_22). Not the real game. */
package net.minecraft;

/** A map's centre, scale, dimension and 128x128 color bytes. */
public class class_22 extends class_18 {
    public final int field_116;
    public final int field_115;
    public final class_5321<class_1937> field_118;
    private final boolean field_114;
    private final boolean field_113;
    public final byte field_119;
    public byte[] field_122 = new byte[16384];
    public final boolean field_17403;

    private class_22(int centerX, int centerZ, byte scale, boolean showIcons, boolean unlimitedTracking, boolean locked, class_5321<class_1937> dimension) {
        this.field_116 = centerX;
        this.field_115 = centerZ;
        this.field_119 = scale;
        this.field_114 = showIcons;
        this.field_113 = unlimitedTracking;
        this.field_17403 = locked;
        this.field_118 = dimension;
    }

    /** As vanilla: the centre snaps to the map grid of the scale. */
    public static class_22 method_32363(double centerX, double centerZ, byte scale, boolean showIcons, boolean unlimitedTracking, class_5321<class_1937> dimension) {
        int size = 128 * (1 << scale);
        int x = (int) Math.floor((centerX + 64.0) / size) * size + size / 2 - 64;
        int z = (int) Math.floor((centerZ + 64.0) / size) * size + size / 2 - 64;
        return new class_22(x, z, scale, showIcons, unlimitedTracking, false, dimension);
    }

    /** A locked copy with the same colors. */
    public class_22 method_32361() {
        class_22 copy = new class_22(field_116, field_115, field_119, field_114, field_113, true, field_118);
        System.arraycopy(field_122, 0, copy.field_122, 0, field_122.length);
        copy.method_80();
        return copy;
    }

    /**
     * Unlike the game's MapState, which also writes banner and frame lists here, this stub writes
     * only the centre, scale, dimension, colors and the three flags.
     */
    @Override
    public class_2487 method_75(class_2487 nbt) {
        nbt.method_10582("dimension", field_118.method_29177().toString());
        nbt.method_10569("xCenter", field_116);
        nbt.method_10569("zCenter", field_115);
        nbt.method_10567("scale", field_119);
        nbt.method_10570("colors", field_122);
        nbt.method_10556("trackingPosition", field_114);
        nbt.method_10556("unlimitedTracking", field_113);
        nbt.method_10556("locked", field_17403);
        return nbt;
    }
}
