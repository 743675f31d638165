/* Stand-in for the host: Minecraft 1.20.1's client.render.VertexConsumerProvider (intermediary class_4597). Not the real game. */
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Hands out one vertex consumer per render layer. */
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** The immediate provider; in the stand-in it records every vertex per layer (see {@link #buffers}). */
    class class_4598 implements class_4597 {
        /** Host-only: the recorded vertices of each layer asked for, in first-use order. */
        public final Map<class_1921, class_4588.Recording> buffers = new LinkedHashMap<>();
        /** Host-only: the item stacks drawn (by the item renderer), in order. */
        public final List<class_1799> items = new ArrayList<>();
        /** Host-only: how many times {@link #method_22993()} (draw) ran. */
        public int draws;

        @Override
        public class_4588.Recording getBuffer(class_1921 layer) {
            return buffers.computeIfAbsent(layer, l -> new class_4588.Recording());
        }

        public void method_22993() {
            draws++;
        }
    }
}
