/* Stand-in for the host: DataFixerUpper's com.mojang.serialization.codecs.RecordCodecBuilder. Not the real library. */
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record codec: its map codec and the getter that reads it from the record. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    /**
     * Public here, so any getter and map codec can be paired directly; the real constructor is
     * private and pairs come from forGetter.
     */
    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    /**
     * The builder function must return a MapCodec directly here, whereas the real create takes an
     * App built through the instance and unwraps it.
     */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return builder.apply(new Instance<>()).codec();
    }

    /** The builder handed to {@link #create}; {@code group} collects the fields. */
    public static final class Instance<O> {
        /**
         * Groups stop at six fields here, whereas the real Instance has group overloads for up to
         * sixteen.
         */
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(List.of(f1));
        }

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(List.of(f1, f2));
        }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3) {
            return new P3<>(List.of(f1, f2, f3));
        }

        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new P4<>(List.of(f1, f2, f3, f4));
        }

        public <F1, F2, F3, F4, F5> P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> f1,
                RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4,
                RecordCodecBuilder<O, F5> f5) {
            return new P5<>(List.of(f1, f2, f3, f4, f5));
        }

        public <F1, F2, F3, F4, F5, F6> P6<O, F1, F2, F3, F4, F5, F6> group(RecordCodecBuilder<O, F1> f1,
                RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4,
                RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6) {
            return new P6<>(List.of(f1, f2, f3, f4, f5, f6));
        }
    }

    /** The fields of a group; {@code build} makes the record's map codec from a constructor over all values. */
    public static class Product<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        Product(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }

        MapCodec<O> build(Function<Object[], O> ctor) {
            return new MapCodec<>() {
                @Override
                public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> map) {
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        // Decoding stops at the first failing field and reports only its message,
                        // unlike the real builder, which combines the errors of every failing
                        // field.
                        DataResult<?> r = fields.get(i).codec.decode(ops, map);
                        if (!r.isSuccess()) {
                            return DataResult.error(() -> r.error().get());
                        }
                        values[i] = r.result().get();
                    }
                    return DataResult.success(ctor.apply(values));
                }

                @Override
                public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> map) {
                    for (RecordCodecBuilder<O, ?> f : fields) {
                        DataResult<Map<String, T>> r = encodeField(f, input, ops, map);
                        if (!r.isSuccess()) {
                            return r;
                        }
                    }
                    return DataResult.success(map);
                }
            };
        }

        private static <O, F, T> DataResult<Map<String, T>> encodeField(RecordCodecBuilder<O, F> f, O input,
                DynamicOps<T> ops, Map<String, T> map) {
            return f.codec.encode(f.getter.apply(input), ops, map);
        }
    }

    /** A group of one field. */
    public static final class P1<O, F1> extends Product<O> {
        P1(List<RecordCodecBuilder<O, ?>> f) {
            super(f);
        }

        /**
         * The instance argument is ignored here and in each group's apply; values reach the
         * constructor by their position in the group's field list.
         */
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, Function<F1, O> ctor) {
            return build(v -> ctor.apply((F1) v[0]));
        }
    }

    /** A group of two fields. */
    public static final class P2<O, F1, F2> extends Product<O> {
        P2(List<RecordCodecBuilder<O, ?>> f) {
            super(f);
        }

        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> ctor) {
            return build(v -> ctor.apply((F1) v[0], (F2) v[1]));
        }
    }

    /** A group of three fields. */
    public static final class P3<O, F1, F2, F3> extends Product<O> {
        P3(List<RecordCodecBuilder<O, ?>> f) {
            super(f);
        }

        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, Function3<F1, F2, F3, O> ctor) {
            return build(v -> ctor.apply((F1) v[0], (F2) v[1], (F3) v[2]));
        }
    }

    /** A group of four fields. */
    public static final class P4<O, F1, F2, F3, F4> extends Product<O> {
        P4(List<RecordCodecBuilder<O, ?>> f) {
            super(f);
        }

        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> ctor) {
            return build(v -> ctor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3]));
        }
    }

    /** A group of five fields. */
    public static final class P5<O, F1, F2, F3, F4, F5> extends Product<O> {
        P5(List<RecordCodecBuilder<O, ?>> f) {
            super(f);
        }

        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> ctor) {
            return build(v -> ctor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4]));
        }
    }

    /** A group of six fields. */
    public static final class P6<O, F1, F2, F3, F4, F5, F6> extends Product<O> {
        P6(List<RecordCodecBuilder<O, ?>> f) {
            super(f);
        }

        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, Function6<F1, F2, F3, F4, F5, F6, O> ctor) {
            return build(v -> ctor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4], (F6) v[5]));
        }
    }
}
