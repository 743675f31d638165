package com.example.block.decor;

import com.example.compat.BlockCodecs;
import com.example.compat.ShapeCompat;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Base for the purely decorative machines, all sharing the same facing property
 * and cardinal rotation. Each one only supplies its north-facing shape, which is
 * rotated for the other directions.
 */
public class FacingDecorBlock extends class_2383 {
    private final Map<class_2350, class_265> shapes;
    private final MapCodec<FacingDecorBlock> codec;

    public FacingDecorBlock(class_4970.class_2251 properties, class_265 northShape) {
        super(properties);
        // method_9530 looks the shape up by the state's field_11177 value, so this map needs an
        // entry for every value placement can set.
        this.shapes = ShapeCompat.rotateHorizontal(northShape);
        // the codec round-trips through a fresh block carrying the same props and shape
        this.codec = BlockCodecs.simpleCodec(p -> new FacingDecorBlock(p, northShape));
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043));
    }

    public MapCodec<? extends class_2383> codec() {
        return codec;
    }

    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return shapes.get(state.method_11654(field_11177));
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 context) {
        return method_9564().method_11657(field_11177, context.method_8042().method_10153());
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177);
    }

    /**
     * Converts a click point into block-local coordinates as if the block faced
     * north.
     */
    public static double[] localHit(class_2350 facing, class_2338 pos, class_243 hit) {
        // Centres the point on the block so the rotation turns about (0.5, 0.5). The result is
        // shifted back into the 0..1 range, and the height is not rotated.
        double wx = hit.field_1352 - pos.method_10263() - 0.5;
        double wz = hit.field_1350 - pos.method_10260() - 0.5;
        double lx;
        double lz;
        switch (facing) {
            // Example: a hit at offset (0.8, 0.2) gives w = (0.3, -0.3). The default case returns
            // (0.8, 0.2); this case returns (0.2, 0.8).
            case field_11035 -> { lx = -wx; lz = -wz; }
            case field_11034 -> { lx = wz; lz = -wx; }
            case field_11039 -> { lx = -wz; lz = wx; }
            // Any value not listed, vertical ones included, is left unrotated.
            default -> { lx = wx; lz = wz; }
        }
        return new double[] { lx + 0.5, hit.field_1351 - pos.method_10264(), lz + 0.5 };
    }
}
