/* Stand-in for the host: Minecraft 1.20.1's state.StateManager (intermediary class_2689). Not the real game. */
package net.minecraft;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Every state of an owner: one per combination of its properties' values. */
public class class_2689<O, S extends class_2688<O, S>> {
    private final ImmutableList<S> field_12315;

    protected class_2689(O owner, class_2691<O, S> factory, List<class_2769<?>> properties) {
        List<List<Comparable<?>>> values = new ArrayList<>();
        for (class_2769<?> property : properties) {
            values.add(new ArrayList<>(property.method_11898()));
        }
        Map<Map<class_2769<?>, Comparable<?>>, S> table = new HashMap<>();
        ImmutableList.Builder<S> states = ImmutableList.builder();
        for (List<Comparable<?>> combo : Lists.cartesianProduct(values)) {
            ImmutableMap.Builder<class_2769<?>, Comparable<?>> builder = ImmutableMap.builder();
            for (int i = 0; i < combo.size(); i++) {
                builder.put(properties.get(i), combo.get(i));
            }
            ImmutableMap<class_2769<?>, Comparable<?>> entries = builder.build();
            S state = factory.create(owner, entries);
            state.field_24741 = table;
            table.put(entries, state);
            states.add(state);
        }
        this.field_12315 = states.build();
    }

    public ImmutableList<S> method_11662() {
        return field_12315;
    }

    public S method_11664() {
        return field_12315.get(0);
    }

    /** Creates a state from its owner and values. */
    public interface class_2691<O, S> {
        S create(O owner, ImmutableMap<class_2769<?>, Comparable<?>> entries);
    }

    /** Collects the properties of an owner. */
    public static class class_2690<O, S extends class_2688<O, S>> {
        private final O field_12318;
        private final Map<String, class_2769<?>> field_12319 = new LinkedHashMap<>();

        public class_2690(O owner) {
            this.field_12318 = owner;
        }

        /**
         * Only duplicate names are rejected here; Minecraft's builder also rejects invalid
         * property or value names and properties with fewer than two values.
         */
        public class_2690<O, S> method_11667(class_2769<?>... properties) {
            for (class_2769<?> property : properties) {
                if (field_12319.containsKey(property.method_11899())) {
                    throw new IllegalArgumentException(field_12318 + " has duplicate property: " + property.method_11899());
                }
                field_12319.put(property.method_11899(), property);
            }
            return this;
        }

        public class_2689<O, S> method_11668(class_2691<O, S> factory) {
            // Properties keep the order they were added in; Minecraft sorts them by name, so the
            // order of the states list can differ.
            return new class_2689<>(field_12318, factory, new ArrayList<>(field_12319.values()));
        }
    }
}
