/* Stand-in for the host: Minecraft 1.20.1's block.AbstractBlock (intermediary class_4970). Not the real game. */
package net.minecraft;

import com.example.compat.inject.BlockHooks;
import java.util.function.ToIntFunction;

/** The overridable behaviour of every block, with vanilla's defaults. */
public abstract class class_4970 implements BlockHooks {
    protected final boolean field_23159;
    protected final class_2251 field_23155;

    public class_4970(class_2251 settings) {
        this.field_23155 = settings;
        this.field_23159 = settings.field_10664;
    }

    public abstract class_1792 method_8389();

    protected abstract class_2248 method_26160();

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        return true;
    }

    /**
     * Returns the replaceable setting alone, while the game also refuses replacement when the
     * placing stack holds this block's own item.
     */
    public boolean method_9616(class_2680 state, class_1750 context) {
        return field_23155.field_44630;
    }

    /**
     * Gives an empty shape when the settings were marked by method_26250, else a full cube, while
     * the game's base block always returns a full cube here.
     */
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return field_23155.field_23180 ? class_259.method_1073() : class_259.method_1077();
    }

    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return field_23159 ? state.method_26172(world, pos, context) : class_259.method_1073();
    }

    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        return state;
    }

    public void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
    }

    public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
    }

    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (state.method_31709() && !state.method_27852(newState.method_26204())) {
            world.method_8544(pos);
        }
    }

    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state;
    }

    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state;
    }

    public boolean method_9498(class_2680 state) {
        return false;
    }

    public int method_9572(class_2680 state, class_1937 world, class_2338 pos) {
        return 0;
    }

    /** Block settings, built with chained calls; the stand-in keeps only what its blocks read. */
    public static class class_2251 {
        boolean field_10664 = true;
        boolean field_23180;
        boolean field_44630;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_9634() {
            this.field_10664 = false;
            return this;
        }

        /**
         * Does nothing in this stub, while the game's setting marks the block as not opaque.
         */
        public class_2251 method_22488() {
            return this;
        }

        /**
         * Hardness and resistance are dropped here, while the game's settings keep them.
         */
        public class_2251 method_9629(float hardness, float resistance) {
            return this;
        }

        public class_2251 method_9626(class_2498 soundGroup) {
            return this;
        }

        /**
         * The luminance function is ignored here, while the game keeps it for the light level of
         * each state.
         */
        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            return this;
        }

        public class_2251 method_31710(class_3620 color) {
            return this;
        }

        public class_2251 method_50013() {
            return this;
        }

        public class_2251 method_50012(class_3619 pistonBehavior) {
            return this;
        }

        public class_2251 method_26250() {
            this.field_23180 = true;
            return this;
        }

        public class_2251 method_51371() {
            this.field_44630 = true;
            return this;
        }
    }

    /** A block state's behaviour: forwards to its block. */
    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, com.google.common.collect.ImmutableMap<class_2769<?>, Comparable<?>> entries) {
            super(block, entries);
        }

        public class_2248 method_26204() {
            return field_24739;
        }

        protected abstract class_2680 method_26233();

        public boolean method_27852(class_2248 block) {
            return field_24739 == block;
        }

        public boolean method_26215() {
            return field_24739.field_23155.field_23180;
        }

        public boolean method_26164(class_6862<class_2248> tag) {
            return class_3481.members.getOrDefault(tag, java.util.Set.of()).contains(field_24739);
        }

        public boolean method_31709() {
            return field_24739 instanceof class_2343;
        }

        public class_1269 method_26174(class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
            return method_26204().method_9534(method_26233(), world, hit.method_17777(), player, hand, hit);
        }

        public boolean method_26184(class_4538 world, class_2338 pos) {
            return method_26204().method_9558(method_26233(), world, pos);
        }

        public boolean method_26166(class_1750 context) {
            return method_26204().method_9616(method_26233(), context);
        }

        public class_265 method_26172(class_1922 world, class_2338 pos, class_3726 context) {
            return method_26204().method_9530(method_26233(), world, pos, context);
        }

        public class_265 method_26218(class_1922 world, class_2338 pos) {
            return method_26172(world, pos, class_3726.method_16194());
        }

        public class_265 method_26220(class_1922 world, class_2338 pos) {
            return method_26204().method_9549(method_26233(), world, pos, class_3726.method_16194());
        }

        /** Whether the collision shape has a box covering the whole given face. */
        public boolean method_26206(class_1922 world, class_2338 pos, class_2350 direction) {
            // Each box is tested alone. Two half-width boxes that together cover a face therefore
            // give false here, while the game tests the shape's whole face.
            for (class_238 b : method_26220(world, pos).method_1090()) {
                boolean x = b.field_1323 <= 0 && b.field_1320 >= 1;
                boolean y = b.field_1322 <= 0 && b.field_1325 >= 1;
                boolean z = b.field_1321 <= 0 && b.field_1324 >= 1;
                boolean covers = switch (direction) {
                    case field_11036 -> b.field_1325 >= 1 && x && z;
                    case field_11033 -> b.field_1322 <= 0 && x && z;
                    case field_11034 -> b.field_1320 >= 1 && y && z;
                    case field_11039 -> b.field_1323 <= 0 && y && z;
                    case field_11035 -> b.field_1324 >= 1 && x && y;
                    default -> b.field_1321 <= 0 && x && y;
                };
                if (covers) {
                    return true;
                }
            }
            return false;
        }

        public class_2680 method_26186(class_2470 rotation) {
            return method_26204().method_9598(method_26233(), rotation);
        }

        public class_2680 method_26191(class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
            return method_26204().method_9559(method_26233(), direction, neighborState, world, pos, neighborPos);
        }

        public void method_26181(class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
            method_26204().method_9612(method_26233(), world, pos, sourceBlock, sourcePos, notify);
        }

        public void method_26182(class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
            method_26204().method_9615(method_26233(), world, pos, oldState, notify);
        }

        public void method_26197(class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
            method_26204().method_9536(method_26233(), world, pos, newState, moved);
        }

        public void method_26192(class_3218 world, class_2338 pos, class_5819 random) {
            method_26204().method_9588(method_26233(), world, pos, random);
        }
    }
}
