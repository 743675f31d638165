/* Stand-in for the host: Minecraft 1.20.1's network.PacketByteBuf (intermediary class_2540). Not the real game. */
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** A ByteBuf wrapper with Minecraft's wire forms; every ByteBuf method goes to the wrapped buffer. */
public class class_2540 extends ByteBuf {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    /** writeVarInt */
    public class_2540 method_10804(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readVarInt */
    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new RuntimeException("VarInt too big");
            }
            byte b = readByte();
            value |= (b & 127) << shift;
            if ((b & 128) == 0) {
                return value;
            }
        }
    }

    /** writeVarLong */
    public class_2540 method_10791(long value) {
        while ((value & -128L) != 0L) {
            writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        writeByte((int) value);
        return this;
    }

    /** readVarLong */
    public long method_10792() {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) {
                throw new RuntimeException("VarLong too big");
            }
            byte b = readByte();
            value |= (long) (b & 127) << shift;
            if ((b & 128) == 0) {
                return value;
            }
        }
    }

    /** writeString with a maximum length in chars */
    public class_2540 method_10788(String s, int maxLength) {
        if (s.length() > maxLength) {
            throw new EncoderException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) {
            throw new EncoderException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        }
        method_10804(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /** writeString */
    public class_2540 method_10814(String s) {
        return method_10788(s, 32767);
    }

    /** readString with a maximum length in chars */
    public String method_10800(int maxLength) {
        int n = method_10816();
        if (n > maxLength * 3) {
            throw new DecoderException("The received encoded string buffer length is longer than maximum allowed (" + n + " > " + maxLength * 3 + ")");
        }
        if (n < 0) {
            throw new DecoderException("The received encoded string buffer length is less than zero! Weird string!");
        }
        String s = toString(readerIndex(), n, StandardCharsets.UTF_8);
        readerIndex(readerIndex() + n);
        if (s.length() > maxLength) {
            throw new DecoderException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    /** readString */
    public String method_19772() {
        return method_10800(32767);
    }

    /** writeByteArray */
    public class_2540 method_10813(byte[] bytes) {
        method_10804(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /** readByteArray */
    public byte[] method_10795() {
        return method_10803(readableBytes());
    }

    /** readByteArray with a maximum size */
    public byte[] method_10803(int maxSize) {
        int n = method_10816();
        if (n > maxSize) {
            throw new DecoderException("ByteArray with size " + n + " is bigger than allowed " + maxSize);
        }
        byte[] bytes = new byte[n];
        readBytes(bytes);
        return bytes;
    }

    /** writeUuid */
    public class_2540 method_10797(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** readUuid */
    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }

    /** writeBlockPos */
    public class_2540 method_10807(class_2338 pos) {
        writeLong(pos.method_10063());
        return this;
    }

    /** readBlockPos */
    public class_2338 method_10811() {
        return class_2338.method_10092(readLong());
    }

    /** writeText: as JSON. */
    public class_2540 method_10805(class_2561 text) {
        return method_10788(class_2561.class_2562.method_10867(text), 262144);
    }

    /** readText */
    public class_2561 method_10808() {
        return class_2561.class_2562.method_10877(method_10800(262144));
    }

    /** writeNbt: a null compound is a single end byte. */
    public class_2540 method_10794(class_2487 nbt) {
        if (nbt == null) {
            writeByte(0);
            return this;
        }
        try {
            class_2507.method_10628(nbt, new ByteBufOutputStream(this));
        } catch (IOException e) {
            throw new EncoderException(e);
        }
        return this;
    }

    /** readNbt */
    public class_2487 method_10798() {
        // This reads NBT of any size. The real readNbt caps it at 2,097,152 bytes through a size
        // tracker and throws beyond that.
        int start = readerIndex();
        if (readByte() == 0) {
            return null;
        }
        readerIndex(start);
        try {
            return class_2507.method_10627(new ByteBufInputStream(this));
        } catch (IOException e) {
            throw new DecoderException(e);
        }
    }

    /** writeItemStack: present flag, item raw id, count, NBT. */
    public class_2540 method_10793(class_1799 stack) {
        if (stack.method_7960()) {
            writeBoolean(false);
            return this;
        }
        writeBoolean(true);
        // The real game throws when an item has no raw id (-1). This stub writes the returned id
        // unchecked.
        method_10804(class_7923.field_41178.method_10206(stack.method_7909()));
        writeByte(stack.method_7947());
        // This stub always sends the stack's NBT. The real game sends it only for damageable items
        // or items that sync NBT, and null otherwise.
        method_10794(stack.method_7969());
        return this;
    }

    /** readItemStack */
    public class_1799 method_10819() {
        if (!readBoolean()) {
            return class_1799.field_8037;
        }
        class_1792 item = class_7923.field_41178.method_10200(method_10816());
        class_1799 stack = new class_1799(item, readByte());
        stack.method_7980(method_10798());
        return stack;
    }

    @Override
    public int capacity() {
        return parent.capacity();
    }

    @Override
    public io.netty.buffer.ByteBuf capacity(int a0) {
        return parent.capacity(a0);
    }

    @Override
    public int maxCapacity() {
        return parent.maxCapacity();
    }

    @Override
    public io.netty.buffer.ByteBufAllocator alloc() {
        return parent.alloc();
    }

    @Override
    public java.nio.ByteOrder order() {
        return parent.order();
    }

    @Override
    public io.netty.buffer.ByteBuf order(java.nio.ByteOrder a0) {
        return parent.order(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf unwrap() {
        return parent.unwrap();
    }

    @Override
    public boolean isDirect() {
        return parent.isDirect();
    }

    @Override
    public boolean isReadOnly() {
        return parent.isReadOnly();
    }

    @Override
    public io.netty.buffer.ByteBuf asReadOnly() {
        return parent.asReadOnly();
    }

    @Override
    public int readerIndex() {
        return parent.readerIndex();
    }

    @Override
    public io.netty.buffer.ByteBuf readerIndex(int a0) {
        return parent.readerIndex(a0);
    }

    @Override
    public int writerIndex() {
        return parent.writerIndex();
    }

    @Override
    public io.netty.buffer.ByteBuf writerIndex(int a0) {
        return parent.writerIndex(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf setIndex(int a0, int a1) {
        return parent.setIndex(a0, a1);
    }

    @Override
    public int readableBytes() {
        return parent.readableBytes();
    }

    @Override
    public int writableBytes() {
        return parent.writableBytes();
    }

    @Override
    public int maxWritableBytes() {
        return parent.maxWritableBytes();
    }

    @Override
    public int maxFastWritableBytes() {
        return parent.maxFastWritableBytes();
    }

    @Override
    public boolean isReadable() {
        return parent.isReadable();
    }

    @Override
    public boolean isReadable(int a0) {
        return parent.isReadable(a0);
    }

    @Override
    public boolean isWritable() {
        return parent.isWritable();
    }

    @Override
    public boolean isWritable(int a0) {
        return parent.isWritable(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf clear() {
        return parent.clear();
    }

    @Override
    public io.netty.buffer.ByteBuf markReaderIndex() {
        return parent.markReaderIndex();
    }

    @Override
    public io.netty.buffer.ByteBuf resetReaderIndex() {
        return parent.resetReaderIndex();
    }

    @Override
    public io.netty.buffer.ByteBuf markWriterIndex() {
        return parent.markWriterIndex();
    }

    @Override
    public io.netty.buffer.ByteBuf resetWriterIndex() {
        return parent.resetWriterIndex();
    }

    @Override
    public io.netty.buffer.ByteBuf discardReadBytes() {
        return parent.discardReadBytes();
    }

    @Override
    public io.netty.buffer.ByteBuf discardSomeReadBytes() {
        return parent.discardSomeReadBytes();
    }

    @Override
    public io.netty.buffer.ByteBuf ensureWritable(int a0) {
        return parent.ensureWritable(a0);
    }

    @Override
    public int ensureWritable(int a0, boolean a1) {
        return parent.ensureWritable(a0, a1);
    }

    @Override
    public boolean getBoolean(int a0) {
        return parent.getBoolean(a0);
    }

    @Override
    public byte getByte(int a0) {
        return parent.getByte(a0);
    }

    @Override
    public short getUnsignedByte(int a0) {
        return parent.getUnsignedByte(a0);
    }

    @Override
    public short getShort(int a0) {
        return parent.getShort(a0);
    }

    @Override
    public short getShortLE(int a0) {
        return parent.getShortLE(a0);
    }

    @Override
    public int getUnsignedShort(int a0) {
        return parent.getUnsignedShort(a0);
    }

    @Override
    public int getUnsignedShortLE(int a0) {
        return parent.getUnsignedShortLE(a0);
    }

    @Override
    public int getMedium(int a0) {
        return parent.getMedium(a0);
    }

    @Override
    public int getMediumLE(int a0) {
        return parent.getMediumLE(a0);
    }

    @Override
    public int getUnsignedMedium(int a0) {
        return parent.getUnsignedMedium(a0);
    }

    @Override
    public int getUnsignedMediumLE(int a0) {
        return parent.getUnsignedMediumLE(a0);
    }

    @Override
    public int getInt(int a0) {
        return parent.getInt(a0);
    }

    @Override
    public int getIntLE(int a0) {
        return parent.getIntLE(a0);
    }

    @Override
    public long getUnsignedInt(int a0) {
        return parent.getUnsignedInt(a0);
    }

    @Override
    public long getUnsignedIntLE(int a0) {
        return parent.getUnsignedIntLE(a0);
    }

    @Override
    public long getLong(int a0) {
        return parent.getLong(a0);
    }

    @Override
    public long getLongLE(int a0) {
        return parent.getLongLE(a0);
    }

    @Override
    public char getChar(int a0) {
        return parent.getChar(a0);
    }

    @Override
    public float getFloat(int a0) {
        return parent.getFloat(a0);
    }

    @Override
    public float getFloatLE(int a0) {
        return parent.getFloatLE(a0);
    }

    @Override
    public double getDouble(int a0) {
        return parent.getDouble(a0);
    }

    @Override
    public double getDoubleLE(int a0) {
        return parent.getDoubleLE(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1) {
        return parent.getBytes(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1, int a2) {
        return parent.getBytes(a0, a1, a2);
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1, int a2, int a3) {
        return parent.getBytes(a0, a1, a2, a3);
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int a0, byte[] a1) {
        return parent.getBytes(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int a0, byte[] a1, int a2, int a3) {
        return parent.getBytes(a0, a1, a2, a3);
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int a0, java.nio.ByteBuffer a1) {
        return parent.getBytes(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int a0, java.io.OutputStream a1, int a2) throws java.io.IOException {
        return parent.getBytes(a0, a1, a2);
    }

    @Override
    public int getBytes(int a0, java.nio.channels.GatheringByteChannel a1, int a2) throws java.io.IOException {
        return parent.getBytes(a0, a1, a2);
    }

    @Override
    public int getBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException {
        return parent.getBytes(a0, a1, a2, a3);
    }

    @Override
    public java.lang.CharSequence getCharSequence(int a0, int a1, java.nio.charset.Charset a2) {
        return parent.getCharSequence(a0, a1, a2);
    }

    @Override
    public io.netty.buffer.ByteBuf setBoolean(int a0, boolean a1) {
        return parent.setBoolean(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setByte(int a0, int a1) {
        return parent.setByte(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setShort(int a0, int a1) {
        return parent.setShort(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setShortLE(int a0, int a1) {
        return parent.setShortLE(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setMedium(int a0, int a1) {
        return parent.setMedium(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setMediumLE(int a0, int a1) {
        return parent.setMediumLE(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setInt(int a0, int a1) {
        return parent.setInt(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setIntLE(int a0, int a1) {
        return parent.setIntLE(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setLong(int a0, long a1) {
        return parent.setLong(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setLongLE(int a0, long a1) {
        return parent.setLongLE(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setChar(int a0, int a1) {
        return parent.setChar(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setFloat(int a0, float a1) {
        return parent.setFloat(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setFloatLE(int a0, float a1) {
        return parent.setFloatLE(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setDouble(int a0, double a1) {
        return parent.setDouble(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setDoubleLE(int a0, double a1) {
        return parent.setDoubleLE(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1) {
        return parent.setBytes(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1, int a2) {
        return parent.setBytes(a0, a1, a2);
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1, int a2, int a3) {
        return parent.setBytes(a0, a1, a2, a3);
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int a0, byte[] a1) {
        return parent.setBytes(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int a0, byte[] a1, int a2, int a3) {
        return parent.setBytes(a0, a1, a2, a3);
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int a0, java.nio.ByteBuffer a1) {
        return parent.setBytes(a0, a1);
    }

    @Override
    public int setBytes(int a0, java.io.InputStream a1, int a2) throws java.io.IOException {
        return parent.setBytes(a0, a1, a2);
    }

    @Override
    public int setBytes(int a0, java.nio.channels.ScatteringByteChannel a1, int a2) throws java.io.IOException {
        return parent.setBytes(a0, a1, a2);
    }

    @Override
    public int setBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException {
        return parent.setBytes(a0, a1, a2, a3);
    }

    @Override
    public io.netty.buffer.ByteBuf setZero(int a0, int a1) {
        return parent.setZero(a0, a1);
    }

    @Override
    public int setCharSequence(int a0, java.lang.CharSequence a1, java.nio.charset.Charset a2) {
        return parent.setCharSequence(a0, a1, a2);
    }

    @Override
    public boolean readBoolean() {
        return parent.readBoolean();
    }

    @Override
    public byte readByte() {
        return parent.readByte();
    }

    @Override
    public short readUnsignedByte() {
        return parent.readUnsignedByte();
    }

    @Override
    public short readShort() {
        return parent.readShort();
    }

    @Override
    public short readShortLE() {
        return parent.readShortLE();
    }

    @Override
    public int readUnsignedShort() {
        return parent.readUnsignedShort();
    }

    @Override
    public int readUnsignedShortLE() {
        return parent.readUnsignedShortLE();
    }

    @Override
    public int readMedium() {
        return parent.readMedium();
    }

    @Override
    public int readMediumLE() {
        return parent.readMediumLE();
    }

    @Override
    public int readUnsignedMedium() {
        return parent.readUnsignedMedium();
    }

    @Override
    public int readUnsignedMediumLE() {
        return parent.readUnsignedMediumLE();
    }

    @Override
    public int readInt() {
        return parent.readInt();
    }

    @Override
    public int readIntLE() {
        return parent.readIntLE();
    }

    @Override
    public long readUnsignedInt() {
        return parent.readUnsignedInt();
    }

    @Override
    public long readUnsignedIntLE() {
        return parent.readUnsignedIntLE();
    }

    @Override
    public long readLong() {
        return parent.readLong();
    }

    @Override
    public long readLongLE() {
        return parent.readLongLE();
    }

    @Override
    public char readChar() {
        return parent.readChar();
    }

    @Override
    public float readFloat() {
        return parent.readFloat();
    }

    @Override
    public float readFloatLE() {
        return parent.readFloatLE();
    }

    @Override
    public double readDouble() {
        return parent.readDouble();
    }

    @Override
    public double readDoubleLE() {
        return parent.readDoubleLE();
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(int a0) {
        return parent.readBytes(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf readSlice(int a0) {
        return parent.readSlice(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf readRetainedSlice(int a0) {
        return parent.readRetainedSlice(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf a0) {
        return parent.readBytes(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf a0, int a1) {
        return parent.readBytes(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf a0, int a1, int a2) {
        return parent.readBytes(a0, a1, a2);
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(byte[] a0) {
        return parent.readBytes(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(byte[] a0, int a1, int a2) {
        return parent.readBytes(a0, a1, a2);
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(java.nio.ByteBuffer a0) {
        return parent.readBytes(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(java.io.OutputStream a0, int a1) throws java.io.IOException {
        return parent.readBytes(a0, a1);
    }

    @Override
    public int readBytes(java.nio.channels.GatheringByteChannel a0, int a1) throws java.io.IOException {
        return parent.readBytes(a0, a1);
    }

    @Override
    public java.lang.CharSequence readCharSequence(int a0, java.nio.charset.Charset a1) {
        return parent.readCharSequence(a0, a1);
    }

    @Override
    public int readBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException {
        return parent.readBytes(a0, a1, a2);
    }

    @Override
    public io.netty.buffer.ByteBuf skipBytes(int a0) {
        return parent.skipBytes(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeBoolean(boolean a0) {
        return parent.writeBoolean(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeByte(int a0) {
        return parent.writeByte(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeShort(int a0) {
        return parent.writeShort(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeShortLE(int a0) {
        return parent.writeShortLE(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeMedium(int a0) {
        return parent.writeMedium(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeMediumLE(int a0) {
        return parent.writeMediumLE(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeInt(int a0) {
        return parent.writeInt(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeIntLE(int a0) {
        return parent.writeIntLE(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeLong(long a0) {
        return parent.writeLong(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeLongLE(long a0) {
        return parent.writeLongLE(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeChar(int a0) {
        return parent.writeChar(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeFloat(float a0) {
        return parent.writeFloat(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeFloatLE(float a0) {
        return parent.writeFloatLE(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeDouble(double a0) {
        return parent.writeDouble(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeDoubleLE(double a0) {
        return parent.writeDoubleLE(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf a0) {
        return parent.writeBytes(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf a0, int a1) {
        return parent.writeBytes(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf a0, int a1, int a2) {
        return parent.writeBytes(a0, a1, a2);
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(byte[] a0) {
        return parent.writeBytes(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(byte[] a0, int a1, int a2) {
        return parent.writeBytes(a0, a1, a2);
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(java.nio.ByteBuffer a0) {
        return parent.writeBytes(a0);
    }

    @Override
    public int writeBytes(java.io.InputStream a0, int a1) throws java.io.IOException {
        return parent.writeBytes(a0, a1);
    }

    @Override
    public int writeBytes(java.nio.channels.ScatteringByteChannel a0, int a1) throws java.io.IOException {
        return parent.writeBytes(a0, a1);
    }

    @Override
    public int writeBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException {
        return parent.writeBytes(a0, a1, a2);
    }

    @Override
    public io.netty.buffer.ByteBuf writeZero(int a0) {
        return parent.writeZero(a0);
    }

    @Override
    public int writeCharSequence(java.lang.CharSequence a0, java.nio.charset.Charset a1) {
        return parent.writeCharSequence(a0, a1);
    }

    @Override
    public int indexOf(int a0, int a1, byte a2) {
        return parent.indexOf(a0, a1, a2);
    }

    @Override
    public int bytesBefore(byte a0) {
        return parent.bytesBefore(a0);
    }

    @Override
    public int bytesBefore(int a0, byte a1) {
        return parent.bytesBefore(a0, a1);
    }

    @Override
    public int bytesBefore(int a0, int a1, byte a2) {
        return parent.bytesBefore(a0, a1, a2);
    }

    @Override
    public int forEachByte(io.netty.util.ByteProcessor a0) {
        return parent.forEachByte(a0);
    }

    @Override
    public int forEachByte(int a0, int a1, io.netty.util.ByteProcessor a2) {
        return parent.forEachByte(a0, a1, a2);
    }

    @Override
    public int forEachByteDesc(io.netty.util.ByteProcessor a0) {
        return parent.forEachByteDesc(a0);
    }

    @Override
    public int forEachByteDesc(int a0, int a1, io.netty.util.ByteProcessor a2) {
        return parent.forEachByteDesc(a0, a1, a2);
    }

    @Override
    public io.netty.buffer.ByteBuf copy() {
        return parent.copy();
    }

    @Override
    public io.netty.buffer.ByteBuf copy(int a0, int a1) {
        return parent.copy(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf slice() {
        return parent.slice();
    }

    @Override
    public io.netty.buffer.ByteBuf retainedSlice() {
        return parent.retainedSlice();
    }

    @Override
    public io.netty.buffer.ByteBuf slice(int a0, int a1) {
        return parent.slice(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf retainedSlice(int a0, int a1) {
        return parent.retainedSlice(a0, a1);
    }

    @Override
    public io.netty.buffer.ByteBuf duplicate() {
        return parent.duplicate();
    }

    @Override
    public io.netty.buffer.ByteBuf retainedDuplicate() {
        return parent.retainedDuplicate();
    }

    @Override
    public int nioBufferCount() {
        return parent.nioBufferCount();
    }

    @Override
    public java.nio.ByteBuffer nioBuffer() {
        return parent.nioBuffer();
    }

    @Override
    public java.nio.ByteBuffer nioBuffer(int a0, int a1) {
        return parent.nioBuffer(a0, a1);
    }

    @Override
    public java.nio.ByteBuffer internalNioBuffer(int a0, int a1) {
        return parent.internalNioBuffer(a0, a1);
    }

    @Override
    public java.nio.ByteBuffer[] nioBuffers() {
        return parent.nioBuffers();
    }

    @Override
    public java.nio.ByteBuffer[] nioBuffers(int a0, int a1) {
        return parent.nioBuffers(a0, a1);
    }

    @Override
    public boolean hasArray() {
        return parent.hasArray();
    }

    @Override
    public byte[] array() {
        return parent.array();
    }

    @Override
    public int arrayOffset() {
        return parent.arrayOffset();
    }

    @Override
    public boolean hasMemoryAddress() {
        return parent.hasMemoryAddress();
    }

    @Override
    public long memoryAddress() {
        return parent.memoryAddress();
    }

    @Override
    public boolean isContiguous() {
        return parent.isContiguous();
    }

    @Override
    public io.netty.buffer.ByteBuf asByteBuf() {
        return parent.asByteBuf();
    }

    @Override
    public java.lang.String toString(java.nio.charset.Charset a0) {
        return parent.toString(a0);
    }

    @Override
    public java.lang.String toString(int a0, int a1, java.nio.charset.Charset a2) {
        return parent.toString(a0, a1, a2);
    }

    @Override
    public int hashCode() {
        return parent.hashCode();
    }

    @Override
    public boolean equals(java.lang.Object a0) {
        return parent.equals(a0);
    }

    @Override
    public int compareTo(io.netty.buffer.ByteBuf a0) {
        return parent.compareTo(a0);
    }

    @Override
    public java.lang.String toString() {
        return parent.toString();
    }

    @Override
    public io.netty.buffer.ByteBuf retain(int a0) {
        return parent.retain(a0);
    }

    @Override
    public io.netty.buffer.ByteBuf retain() {
        return parent.retain();
    }

    @Override
    public io.netty.buffer.ByteBuf touch() {
        return parent.touch();
    }

    @Override
    public io.netty.buffer.ByteBuf touch(java.lang.Object a0) {
        return parent.touch(a0);
    }

    @Override
    public int refCnt() {
        return parent.refCnt();
    }

    @Override
    public boolean release() {
        return parent.release();
    }

    @Override
    public boolean release(int a0) {
        return parent.release(a0);
    }
}
