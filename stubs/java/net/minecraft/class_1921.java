/* Stand-in for the host: Minecraft 1.20.1's client.render.RenderLayer (intermediary class_1921). Not the real game. */
package net.minecraft;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/** A render layer known only by its name and texture; one instance per (name, texture). */
public class class_1921 {
    private static final Map<String, class_1921> LAYERS = new ConcurrentHashMap<>();

    public final String name;
    public final class_2960 texture;

    protected class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    /** Host-only: the layer with this name and texture (null for none). */
    public static class_1921 named(String name, class_2960 texture) {
        return LAYERS.computeIfAbsent(name + "|" + texture, k -> new class_1921(name, texture));
    }

    public static class_1921 method_51784() {
        return named("gui", null);
    }

    public static class_1921 method_23572(class_2960 texture) {
        return named("entity_solid", Objects.requireNonNull(texture));
    }

    public static class_1921 method_23580(class_2960 texture) {
        return named("entity_translucent", Objects.requireNonNull(texture));
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
