/* Stand-in for the host: Minecraft 1.20.1's util.dynamic.Codecs (intermediary class_5699). Not the real game. */
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/** Extra codecs. */
public final class class_5699 {
    /** POSITIVE_INT: an int of at least 1. */
    public static final Codec<Integer> field_33442 = Codec.INT.flatXmap(class_5699::positive, class_5699::positive);
    /** TEXT: stored here as the text's JSON string (the real host stores the JSON tree). */
    public static final Codec<class_2561> field_40722 = Codec.STRING.xmap(class_2561.class_2562::method_10877,
            class_2561.class_2562::method_10867);

    private class_5699() {
    }

    private static DataResult<Integer> positive(Integer v) {
        return v >= 1 ? DataResult.success(v) : DataResult.error(() -> "Value must be positive: " + v);
    }
}
