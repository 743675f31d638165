/* Stand-in for the host: Minecraft 1.20.1's item.FoodComponent (intermediary class_4174). Not the real game. */
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;

/** What eating an item gives. */
public class class_4174 {
    private final boolean field_18617;
    private final boolean field_18618;
    private final List<Pair<class_1293, Float>> field_18619;

    /**
     * The hunger, saturation and meat arguments are dropped in this stub, while the game's food
     * component keeps them and returns them from its getters.
     */
    class_4174(int hunger, float saturationModifier, boolean meat, boolean alwaysEdible, boolean snack, List<Pair<class_1293, Float>> statusEffects) {
        this.field_18617 = alwaysEdible;
        this.field_18618 = snack;
        this.field_18619 = statusEffects;
    }

    public boolean method_19233() { return field_18617; }
    public boolean method_19234() { return field_18618; }
    public List<Pair<class_1293, Float>> method_19235() { return field_18619; }

    /** Builds a food component. */
    public static class class_4175 {
        private int field_18620;
        private float field_18621;
        private boolean field_18622;
        private boolean field_18623;
        private boolean field_18624;
        private final List<Pair<class_1293, Float>> field_18625 = new ArrayList<>();

        public class_4175 method_19238(int hunger) {
            this.field_18620 = hunger;
            return this;
        }

        public class_4175 method_19237(float saturationModifier) {
            this.field_18621 = saturationModifier;
            return this;
        }

        public class_4175 method_19240() {
            this.field_18623 = true;
            return this;
        }

        public class_4175 method_19241() {
            this.field_18624 = true;
            return this;
        }

        public class_4175 method_19239(class_1293 effect, float chance) {
            field_18625.add(Pair.of(effect, chance));
            return this;
        }

        public class_4174 method_19242() {
            return new class_4174(field_18620, field_18621, field_18622, field_18623, field_18624, List.copyOf(field_18625));
        }
    }
}
