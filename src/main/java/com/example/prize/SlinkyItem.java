package com.example.prize;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Puts a {@link SlinkyEntity} down by the clicked face, walking the way the player faces; it comes
 * back as this item when it stops.
 */
public class SlinkyItem extends NoveltyItem {
    public SlinkyItem(class_1792.class_1793 p) {
        super(p);
    }

    public class_1269 method_7884(class_1838 context) {
        if (context.method_8045() instanceof class_3218 level) {
            // It stands centred on the floor of the block beside the clicked face.
            class_243 at = class_243.method_24954(context.method_8037().method_10093(context.method_8038())).method_1031(0.5, 0, 0.5);
            level.method_8649(SlinkyEntity.place(level, at, context.method_8042(), context.method_8036()));
            level.method_43128(null, at.field_1352, at.field_1351, at.field_1350,
                    class_3417.field_24062, class_3419.field_15248, 0.5f, 1.4f);
        }
        // Used up on both sides, like the other placed toys.
        context.method_8041().consume(1, context.method_8036());
        return class_1269.field_5812;
    }
}
