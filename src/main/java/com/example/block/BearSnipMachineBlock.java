/*
 * Claw machine cabinet whose states carry an extra PANDA flag. method_9515 registers the flag next
 * to the inherited properties, the constructor makes false its default, and method_9605 rolls it
 * once per placement from the level's random source. method_9530 gives the same outline for every
 * state. Held paint and skin items are turned away with a no_paint message instead of being passed
 * on.
 */
package com.example.block;

import com.example.compat.BlockCodecs;
import com.example.compat.Interact;
import com.example.compat.ItemInteractionResult;
import com.example.item.CabinetSkinItem;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1767;
import net.minecraft.class_1769;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Claw machine cabinet. A share of freshly placed machines show the {@link #PANDA} look.
 */
public class BearSnipMachineBlock extends ArcadeCabinetBlock {

    public static final MapCodec<BearSnipMachineBlock> CODEC =
            BlockCodecs.simpleCodec(BearSnipMachineBlock::new);

    /** Panda plush accent — the rarer of the two spawn looks. */
    public static final class_2746 PANDA = class_2746.method_11825("panda");

    /** Chance a freshly-placed machine spawns with panda plushies. */
    public static final float PANDA_CHANCE = 0.25f;

    public BearSnipMachineBlock(class_4970.class_2251 properties) {
        super(properties);
        // States not made by method_9605 start without the panda look.
        this.method_9590(method_9564().method_11657(PANDA, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // super runs first, so the inherited properties stay registered alongside PANDA.
        super.method_9515(builder);
        builder.method_11667(PANDA);
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 context) {
        class_2680 state = super.method_9605(context);
        // A refusal from the superclass is passed on unchanged; only an accepted state gets the
        // roll.
        if (state == null) return null;
        // With PANDA_CHANCE at 0.25, a roll of 0.1 gives the panda look and a roll of 0.4 does
        // not.
        return state.method_11657(PANDA,
                context.method_8045().method_8409().method_43057() < PANDA_CHANCE);
    }

    @Override
    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // Ignores state, position and context, so every state of this cabinet has the same
        // class_259.method_1077() outline.
        return class_259.method_1077();
    }

    @Override
    public ItemInteractionResult useItemOn(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
                                           class_1657 player, class_1268 hand, class_3965 hitResult) {
        // A stack counts as paint if its item is a CabinetSkinItem or if it matches the item
        // class_1769.method_7803 gives for any class_1767 value.
        boolean paint = stack.method_7909() instanceof CabinetSkinItem;
        for (class_1767 color : class_1767.values()) {
            paint |= stack.method_31574(class_1769.method_7803(color));
        }
        if (!paint) return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
        if (!level.method_8608()) {
            // The message goes out only when method_8608 is false, while field_5812 below is
            // returned on both sides.
            player.method_7353(class_2561.method_43471("minigamesarcade.bear_snip.no_paint"), true);
        }
        return Interact.item(class_1269.field_5812);
    }
}
