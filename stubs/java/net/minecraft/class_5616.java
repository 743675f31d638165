/* Stand-in for the host: Minecraft 1.20.1's client.render.block.entity.BlockEntityRendererFactories (intermediary class_5616). Not the real game. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Registry of block entity renderer factories, per block entity type. */
public class class_5616 {
    /** The registered factories (public in the stand-in so tests can create the renderers). */
    public static final Map<class_2591<?>, class_5614<?>> field_27752 = new LinkedHashMap<>();

    public static <T extends class_2586> void method_32144(class_2591<? extends T> type, class_5614<T> factory) {
        field_27752.put(type, factory);
    }
}
