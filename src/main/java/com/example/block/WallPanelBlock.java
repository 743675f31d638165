/*
 * Abstract base for horizontally facing blocks mounted against a wall. It stores the subclass's
 * north shape rotated to each horizontal direction and chooses the facing at placement from the
 * face that was clicked.
 */
package com.example.block;

import com.example.compat.ShapeCompat;

import java.util.Map;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/** A machine mounted against a wall: placed on a wall's side it faces away
 *  from that wall, otherwise towards the player. Custom shape per facing. */
public abstract class WallPanelBlock extends class_2383 {

    /**
     * Shapes keyed by facing, built once from northShape by ShapeCompat.
     */
    private final Map<class_2350, class_265> shapes;

    protected WallPanelBlock(class_4970.class_2251 properties, class_265 northShape) {
        super(properties);
        this.shapes = ShapeCompat.rotateHorizontal(northShape);
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043));
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return shapes.get(state.method_11654(field_11177));
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2350 face = context.method_8038();
        // method_10179 on the clicked face's axis decides the facing. A side face such as east
        // gives facing east, away from the wall. A top or bottom face falls back to the reverse of
        // method_8042, toward the player.
        class_2350 facing = face.method_10166().method_10179() ? face : context.method_8042().method_10153();
        return method_9564().method_11657(field_11177, facing);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // field_11177 must be registered here, because the constructor's default state sets it.
        builder.method_11667(field_11177);
    }
}
