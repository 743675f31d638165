/* Stand-in for the host: Minecraft 1.20.1's world.PersistentState (intermediary class_18). Not the real game. */
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/** World-wide saved data, written to {@code data/<id>.dat} when dirty. */
public abstract class class_18 {
    private boolean field_72;

    public abstract class_2487 method_75(class_2487 nbt);

    public void method_80() {
        method_78(true);
    }

    public void method_78(boolean dirty) {
        this.field_72 = dirty;
    }

    public boolean method_79() {
        return field_72;
    }

    /** Writes {DataVersion, data: writeNbt(...)} compressed, if dirty. */
    public void method_17919(File file) {
        if (!method_79()) {
            return;
        }
        class_2487 root = new class_2487();
        root.method_10566("data", method_75(new class_2487()));
        root.method_10569("DataVersion", 3465);
        try {
            file.getParentFile().mkdirs();
            class_2507.method_30614(root, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        method_78(false);
    }
}
