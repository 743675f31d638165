/*
 * Base for machines whose outline and placement follow the field_11177 property. The constructor
 * turns one shape into a per-direction map with ShapeCompat.rotateHorizontal, and method_9530
 * looks that map up by the state's field_11177. method_9605 sets field_11177 from the placing
 * context. Subclasses supply open, which useWithoutItem calls only when method_8608 is false and
 * the player is a class_3222.
 */
package com.example.block;

import com.example.compat.ShapeCompat;

import java.util.Map;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public abstract class ArcadeMachineBlock extends class_2383 {

    /**
     * Filled once in the constructor. method_9530 returns this map's value directly, so every
     * value field_11177 can hold needs an entry here.
     */
    private final Map<class_2350, class_265> shapes;

    protected ArcadeMachineBlock(class_4970.class_2251 properties, class_265 northShape) {
        super(properties);
        this.shapes = ShapeCompat.rotateHorizontal(northShape);
        this.method_9590(this.field_10647.method_11664()
                .method_11657(field_11177, class_2350.field_11043));
    }

    /** Opens this machine on the server for {@code player}. */
    protected abstract void open(class_3222 player, class_2338 pos);

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos,
                                 class_3726 context) {
        return shapes.get(state.method_11654(field_11177));
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 context) {
        // The stored field_11177 is method_10153 of context.method_8042(), not that value itself.
        return this.method_9564().method_11657(field_11177, context.method_8042().method_10153());
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos,
                                   class_1657 player, class_3965 hitResult) {
        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            open(serverPlayer, pos.method_10062());
        }
        // Returned whether or not open ran, including when method_8608 is true or the player is
        // not a class_3222.
        return class_1269.field_5812;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Without this, no state could hold field_11177, which the constructor, method_9530 and
        // method_9605 all set or read.
        builder.method_11667(field_11177);
    }
}
