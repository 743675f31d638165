package com.example.compat;

import com.example.MiniGamesArcade;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.minecraft.class_26;

/**
 * Saved data persisted through a codec that is bound when the instance is obtained via
 * {@link #get}.
 */
public abstract class CompatSavedData extends class_18 {
    private Codec<CompatSavedData> compatCodec;
    /** A stored tag that failed to decode, written back as it was so that a save does not overwrite it. */
    class_2487 undecoded;

    /**
     * Bound automatically by {@link #get}, so subclasses never carry a codec reference.
     */
    final void bindCodec(Codec<?> codec) {
        // This cast is unchecked. The codec must handle this instance's own class, because
        // method_75 encodes this with it.
        this.compatCodec = (Codec<CompatSavedData>) codec;
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        // Without a bound codec (an instance not obtained through get), the tag is returned
        // exactly as passed in.
        if (undecoded != null) {
            tag.method_10543(undecoded);
        } else if (compatCodec != null) {
            // An encoding failure, or a result that is not a compound, is dropped silently and
            // leaves tag unchanged.
            class_2520 t = compatCodec.encodeStart(Compat.nbtOps(Compat.registries()), this).result().orElse(null);
            if (t instanceof class_2487 c) {
                tag.method_10543(c);
            }
        }
        return tag;
    }

    /**
     * Loads {@code type} from {@code storage} at {@code type.fileName()} with its codec, or creates
     * it with its constructor (also when decoding fails, keeping the stored tag), binding the codec
     * either way.
     */
    public static <T extends CompatSavedData> T get(class_26 storage, SavedDataType<T> type) {
        return storage.method_17924(
                tag -> {
                    // Decoding uses the built-in registries, the same as method_75 uses for
                    // encoding. A failed parse is logged and falls back to a fresh instance that
                    // keeps the stored tag, so the saved content is not lost.
                    DataResult<T> parsed = type.codec().parse(Compat.nbtOps(Compat.registries()), tag);
                    T t = parsed.result().orElse(null);
                    if (t == null) {
                        parsed.resultOrPartial(error -> MiniGamesArcade.LOGGER.error(
                                "Saved data {} failed to decode and is kept as stored: {}", type.fileName(), error));
                        t = type.constructor().get();
                        t.undecoded = tag;
                    }
                    t.bindCodec(type.codec());
                    return t;
                },
                () -> {
                    T t = type.constructor().get();
                    t.bindCodec(type.codec());
                    return t;
                },
                type.fileName());
    }
}
