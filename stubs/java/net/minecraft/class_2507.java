/* Stand-in for the host: Minecraft 1.20.1's nbt.NbtIo (intermediary class_2507). Not the real game. */
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Reads and writes NBT in Minecraft's binary form, optionally gzipped. */
public final class class_2507 {
    private class_2507() {
    }

    /** writeCompressed(NbtCompound, OutputStream) */
    public static void method_10634(class_2487 nbt, OutputStream stream) throws IOException {
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(stream)));
        method_10628(nbt, out);
        out.close();
    }

    /** writeCompressed(NbtCompound, File) */
    public static void method_30614(class_2487 nbt, File file) throws IOException {
        method_10634(nbt, new FileOutputStream(file));
    }

    /** readCompressed(InputStream) */
    public static class_2487 method_10629(InputStream stream) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)))) {
            return method_10627(in);
        }
    }

    /** readCompressed(File) */
    public static class_2487 method_30613(File file) throws IOException {
        return method_10629(new FileInputStream(file));
    }

    /** write(NbtCompound, DataOutput): a named root compound with an empty name. */
    public static void method_10628(class_2487 nbt, DataOutput out) throws IOException {
        out.writeByte(nbt.method_10711());
        out.writeUTF("");
        nbt.method_10713(out);
    }

    /** read(DataInput) */
    public static class_2487 method_10627(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != 10) {
            throw new IOException("Root tag must be a named compound tag");
        }
        in.readUTF();
        return (class_2487) readPayload(type, in);
    }

    /** Reads one tag payload of the given type id (host helper). */
    public static class_2520 readPayload(byte type, DataInput in) throws IOException {
        // Nesting is followed to any depth here. The real reader fails on compounds or lists
        // nested deeper than 512.
        switch (type) {
            case 0: return class_2491.field_21033;
            case 1: return class_2481.method_23233(in.readByte());
            case 2: return class_2516.method_23254(in.readShort());
            case 3: return class_2497.method_23247(in.readInt());
            case 4: return class_2503.method_23251(in.readLong());
            case 5: return class_2494.method_23244(in.readFloat());
            case 6: return class_2489.method_23241(in.readDouble());
            case 7: {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                return new class_2479(a);
            }
            case 8: return class_2519.method_23256(in.readUTF());
            case 9: {
                byte held = in.readByte();
                int n = in.readInt();
                class_2499 list = new class_2499();
                for (int i = 0; i < n; i++) {
                    list.add(readPayload(held, in));
                }
                return list;
            }
            case 10: {
                class_2487 c = new class_2487();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) {
                    String key = in.readUTF();
                    c.method_10566(key, readPayload(t, in));
                }
                return c;
            }
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readInt();
                }
                return new class_2495(a);
            }
            case 12: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readLong();
                }
                return new class_2501(a);
            }
            default: throw new IOException("Unknown NBT type " + type);
        }
    }
}
