/* Stand-in for the host: Minecraft 1.20.1's client.render.VertexConsumer (intermediary class_4588). Not the real game. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Vertex sink; the stand-in only has the full-vertex call the mod makes, and a recording sink. */
public interface class_4588 {
    void method_23919(float x, float y, float z, float red, float green, float blue, float alpha,
                      float u, float v, int overlay, int light, float normalX, float normalY, float normalZ);

    /** Host-only: one recorded vertex. */
    record Vertex(float x, float y, float z, float red, float green, float blue, float alpha,
                  float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {
    }

    /** Host-only: a consumer that keeps every vertex it gets, in order. */
    final class Recording implements class_4588 {
        public final List<Vertex> vertices = new ArrayList<>();

        @Override
        public void method_23919(float x, float y, float z, float red, float green, float blue, float alpha,
                                 float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {
            vertices.add(new Vertex(x, y, z, red, green, blue, alpha, u, v, overlay, light, normalX, normalY, normalZ));
        }
    }
}
