/* Stand-in for the host: Minecraft 1.20.1's world.PersistentStateManager (intermediary class_26). Not the real game. */
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import org.jetbrains.annotations.Nullable;

/** Loads, caches and saves a world's persistent states by id. */
public class class_26 {
    private final Map<String, class_18> field_134 = new HashMap<>();
    private final File field_17664;

    public class_26(File directory) {
        this.field_17664 = directory;
    }

    private File method_17922(String id) {
        return new File(field_17664, id + ".dat");
    }

    public <T extends class_18> T method_17924(Function<class_2487, T> readFunction, Supplier<T> supplier, String id) {
        T state = method_20786(readFunction, id);
        if (state != null) {
            return state;
        }
        T created = supplier.get();
        method_123(id, created);
        return created;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_20786(Function<class_2487, T> readFunction, String id) {
        class_18 state = field_134.get(id);
        if (state == null && !field_134.containsKey(id)) {
            state = method_120(readFunction, id);
            field_134.put(id, state);
        }
        return (T) state;
    }

    @Nullable
    private <T extends class_18> T method_120(Function<class_2487, T> readFunction, String id) {
        File file = method_17922(id);
        if (!file.exists()) {
            return null;
        }
        // A read failure throws here, while Minecraft logs the error and returns null; the stored
        // data version is also never upgraded by a data fixer.
        try {
            return readFunction.apply(class_2507.method_30613(file).method_10562("data"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void method_123(String id, class_18 state) {
        field_134.put(id, state);
    }

    public void method_125() {
        field_134.forEach((id, state) -> {
            if (state != null) {
                state.method_17919(method_17922(id));
            }
        });
    }
}
