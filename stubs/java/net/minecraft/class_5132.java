/* Stand-in for the host: Minecraft 1.20.1's entity.attribute.DefaultAttributeContainer (intermediary class_5132). Not the real game. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

/** Default attribute values of an entity type. */
public class class_5132 {
    private static final Map<class_1299<?>, class_5132> BY_TYPE = new HashMap<>();
    final Map<class_1320, Double> values;

    public class_5132(Map<class_1320, Double> values) {
        this.values = Map.copyOf(values);
    }

    public static class_5133 method_26861() { return new class_5133(); }

    /** Host plumbing (Fabric's default attribute registry): the defaults of an entity type. */
    public static void register(class_1299<?> type, class_5132 container) { BY_TYPE.put(type, container); }

    @Nullable
    public static class_5132 forType(class_1299<?> type) { return BY_TYPE.get(type); }

    /** Builds a container. */
    public static class class_5133 {
        private final Map<class_1320, Double> values = new HashMap<>();

        public class_5133 method_26867(class_1320 attribute) { return method_26868(attribute, attribute.method_6169()); }

        public class_5133 method_26868(class_1320 attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public class_5132 method_26866() { return new class_5132(values); }
    }
}
