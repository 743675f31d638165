/*
 * Builds stream codecs for values made of several fields by pairing each field's codec with a
 * getter. The core, fields, encodes by reading each field through its getter and writing it with
 * its codec, and decodes by reading the codecs in that same order into an array that a factory
 * turns back into the value. The seven-, eight- and nine-field composite overloads, like
 * StreamCodec's own one- to six-field ones, only wrap a typed factory around that array, so the
 * order on the wire is the argument order.
 */
package com.example.compat;

import com.example.compat.net.StreamCodec;
import com.mojang.datafixers.util.Function7;
import com.mojang.datafixers.util.Function8;
import com.mojang.datafixers.util.Function9;

import java.util.function.Function;

/**
 * The {@link StreamCodec} composites for seven to nine fields, and the field-by-field codec that
 * every composite is built on.
 */
public final class StreamCodecCompat {
    private StreamCodecCompat() {}

    /**
     * A codec for a value made of fields: {@code codecsAndGetters} alternates each field's codec and
     * getter. Encoding writes the fields in that order; decoding reads them in the same order and
     * hands them to {@code factory}.
     */
    @SuppressWarnings("unchecked")
    public static <B, C> StreamCodec<B, C> fields(Function<Object[], C> factory, Object... codecsAndGetters) {
        // Even indices hold codecs and odd ones getters, so seven pairs give 14 arguments and n =
        // 7.
        int n = codecsAndGetters.length / 2;
        return new StreamCodec<>() {
            @Override
            public C decode(B buffer) {
                // A fresh array on every decode keeps one decoded value's fields apart from the
                // next.
                Object[] values = new Object[n];
                for (int i = 0; i < n; i++) {
                    // The unchecked cast means a slot that holds the wrong kind of object fails
                    // with a ClassCastException only when the codec is first used, not when it is
                    // built.
                    values[i] = ((StreamCodec<B, Object>) codecsAndGetters[2 * i]).decode(buffer);
                }
                return factory.apply(values);
            }

            @Override
            public void encode(B buffer, C value) {
                for (int i = 0; i < n; i++) {
                    // The getter at 2i+1 reads the field, then the codec at 2i writes it; the
                    // codec must be at the same index used in decode, or the two sides disagree.
                    Object field = ((Function<C, Object>) codecsAndGetters[2 * i + 1]).apply(value);
                    ((StreamCodec<B, Object>) codecsAndGetters[2 * i]).encode(buffer, field);
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    public static <B, C, T1, T2, T3, T4, T5, T6, T7> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5, StreamCodec<? super B, T6> c6, Function<C, T6> g6,
            StreamCodec<? super B, T7> c7, Function<C, T7> g7, Function7<T1, T2, T3, T4, T5, T6, T7, C> factory) {
        // Slot k holds what codec c(k+1) decoded, so the factory's parameters must follow the
        // codec order.
        return fields(v -> factory.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5],
                (T7) v[6]), c1, g1, c2, g2, c3, g3, c4, g4, c5, g5, c6, g6, c7, g7);
    }

    @SuppressWarnings("unchecked")
    public static <B, C, T1, T2, T3, T4, T5, T6, T7, T8> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5, StreamCodec<? super B, T6> c6, Function<C, T6> g6,
            StreamCodec<? super B, T7> c7, Function<C, T7> g7, StreamCodec<? super B, T8> c8, Function<C, T8> g8,
            Function8<T1, T2, T3, T4, T5, T6, T7, T8, C> factory) {
        return fields(v -> factory.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5],
                (T7) v[6], (T8) v[7]), c1, g1, c2, g2, c3, g3, c4, g4, c5, g5, c6, g6, c7, g7, c8, g8);
    }

    @SuppressWarnings("unchecked")
    public static <B, C, T1, T2, T3, T4, T5, T6, T7, T8, T9> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5, StreamCodec<? super B, T6> c6, Function<C, T6> g6,
            StreamCodec<? super B, T7> c7, Function<C, T7> g7, StreamCodec<? super B, T8> c8, Function<C, T8> g8,
            StreamCodec<? super B, T9> c9, Function<C, T9> g9, Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, C> factory) {
        // With nine fields the array has nine slots, v[0] to v[8].
        return fields(v -> factory.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5],
                (T7) v[6], (T8) v[7], (T9) v[8]), c1, g1, c2, g2, c3, g3, c4, g4, c5, g5, c6, g6, c7, g7, c8, g8, c9, g9);
    }
}
