/*
 * Provides StreamCodec constants and factories for primitives, strings, byte arrays, positions,
 * UUIDs, stacks and text. Fixed-width values call ByteBuf's own methods directly. Variable-length
 * and game types go through wrap, so class_2540's read and write methods work on any ByteBuf.
 * list() turns an element codec into a size-prefixed list codec.
 */
package com.example.compat.net;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;

/**
 * Factory for the {@link StreamCodec} primitives, built on {@code class_2540} read/write methods.
 */
public final class ByteBufCodecs {

    private ByteBufCodecs() {}

    /** Wraps a plain buf as a {@code class_2540}; an existing {@code class_2540} is reused, never copied. */
    private static class_2540 wrap(ByteBuf buf) {
        return buf instanceof class_2540 friendly ? friendly : new class_2540(buf);
    }

    /**
     * Fixed-width codecs need no wrapper because the write/read pair is on ByteBuf itself. BYTE
     * and SHORT use lambdas because writeByte and writeShort take an int.
     */
    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((b, v) -> b.writeByte(v), ByteBuf::readByte);
    public static final StreamCodec<ByteBuf, Short> SHORT =
            StreamCodec.of((b, v) -> b.writeShort(v), ByteBuf::readShort);
    public static final StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    public static final StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
    public static final StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    public static final StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    public static final StreamCodec<ByteBuf, Integer> VAR_INT =
            StreamCodec.of((b, v) -> wrap(b).method_10804(v), b -> wrap(b).method_10816());
    public static final StreamCodec<ByteBuf, Long> VAR_LONG =
            StreamCodec.of((b, v) -> wrap(b).method_10791(v), b -> wrap(b).method_10792());
    /**
     * The default string codec, capped at 32767 through stringUtf8.
     */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);
    public static final StreamCodec<ByteBuf, byte[]> BYTE_ARRAY =
            StreamCodec.of((b, v) -> wrap(b).method_10813(v), b -> wrap(b).method_10795());
    /**
     * The position travels as the single long from method_10063 and is rebuilt from that long with
     * method_10092, eight bytes each way.
     */
    public static final StreamCodec<ByteBuf, class_2338> BLOCK_POS =
            StreamCodec.of((b, v) -> b.writeLong(v.method_10063()), b -> class_2338.method_10092(b.readLong()));
    public static final StreamCodec<ByteBuf, UUID> UUID =
            StreamCodec.of((b, v) -> wrap(b).method_10797(v), b -> wrap(b).method_10790());
    public static final StreamCodec<ByteBuf, class_1799> ITEM =
            StreamCodec.of((b, v) -> wrap(b).method_10793(v), b -> wrap(b).method_10819());
    public static final StreamCodec<ByteBuf, class_2561> COMPONENT =
            StreamCodec.of((b, v) -> wrap(b).method_10805(v), b -> wrap(b).method_10808());

    /** Length-prefixed UTF-8 limited to {@code maxLength}. */
    public static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        // maxLength is passed to both sides, so the same limit applies to encode and decode.
        return StreamCodec.of((b, v) -> wrap(b).method_10788(v, maxLength), b -> wrap(b).method_10800(maxLength));
    }

    public static StreamCodec<ByteBuf, byte[]> byteArray(int maxSize) {
        return StreamCodec.of((b, v) -> {
            // The size is checked before writing, so an oversized array fails with
            // EncoderException and nothing reaches the buffer.
            if (v.length > maxSize) {
                throw new EncoderException("ByteArray with size " + v.length + " is bigger than allowed " + maxSize);
            }
            wrap(b).method_10813(v);
        }, b -> wrap(b).method_10803(maxSize));
    }

    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        // With Integer.MAX_VALUE the decode size check can never trip, since no int exceeds it.
        return list(Integer.MAX_VALUE);
    }

    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return codec -> new StreamCodec<B, List<V>>() {
            @Override
            public List<V> decode(B buffer) {
                // The element count is a VarInt prefix, matching what encode writes before the
                // elements.
                int size = wrap(buffer).method_10816();
                if (size > maxSize) {
                    throw new DecoderException(size + " elements exceeded max size of: " + maxSize);
                }
                // Initial capacity is capped at 65536 so a large declared size does not allocate
                // up front; size 1,000,000 starts at 65536 and the list grows as elements decode.
                List<V> out = new ArrayList<>(Math.min(size, 65536));
                for (int i = 0; i < size; i++) {
                    out.add(codec.decode(buffer));
                }
                return out;
            }

            @Override
            public void encode(B buffer, List<V> value) {
                // The size is checked before the prefix is written, so an oversized list writes
                // nothing to the buffer.
                if (value.size() > maxSize) {
                    throw new EncoderException(value.size() + " elements exceeded max size of: " + maxSize);
                }
                wrap(buffer).method_10804(value.size());
                for (var element : value) {
                    codec.encode(buffer, element);
                }
            }
        };
    }
}
