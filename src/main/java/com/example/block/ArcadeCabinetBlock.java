/*
 * Builds a two-block-tall arcade cabinet. Placing the lower half also places an upper half above
 * it, and the pair is held together by neighbour updates, support checks and a creative-mode break
 * rule. Only the lower half has a block entity, and both opening the cabinet and clearing its
 * saved scores refer to the lower position. Clicking with a CabinetSkinItem or a dye repaints both
 * halves through the SKIN property, while an empty-hand click on the server opens the cabinet for
 * the player through ArcadeNetworking.
 */
package com.example.block;

import com.example.arcade.ArcadeProgress;
import com.example.arcade.ArcadeScoresSavedData;
import com.example.block.entity.ArcadeCabinetBlockEntity;
import com.example.compat.BlockCodecs;
import com.example.compat.CompatBlockEntity;
import com.example.compat.Interact;
import com.example.compat.ItemInteractionResult;
import com.example.compat.ShapeCompat;
import com.example.item.CabinetSkinItem;
import com.example.network.ArcadeNetworking;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1767;
import net.minecraft.class_1769;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2398;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public class ArcadeCabinetBlock extends class_2248 implements class_2343 {
    public static final MapCodec<ArcadeCabinetBlock> CODEC = BlockCodecs.simpleCodec(ArcadeCabinetBlock::new);

    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    /**
     * HALF marks the lower (field_12607) or upper (field_12609) half. field_12607 is the half with
     * the block entity and the support below.
     */
    public static final class_2754<class_2756> HALF = class_2741.field_12533;
    /**
     * The skin is stored on both halves and written to both together in useItemOn.
     */
    public static final class_2754<CabinetSkin> SKIN = class_2754.method_11850("skin", CabinetSkin.class);

    /**
     * The lower half is a full cube in every facing.
     */
    private static final Map<class_2350, class_265> LOWER_SHAPES = ShapeCompat.rotateHorizontal(class_2248.method_9541(0, 0, 0, 16, 16, 16));
    /**
     * The upper half is the union of a 2 px base over z 0 to 9, a 12 px block over z 7 to 16 and a
     * top from 11.75 px up over z 3 to 16, rotated per facing.
     */
    private static final Map<class_2350, class_265> UPPER_SHAPES = ShapeCompat.rotateHorizontal(class_259.method_17786(class_2248.method_9541(0, 0, 0, 16, 2, 9), class_2248.method_9541(0, 0, 7, 16, 12, 16), class_2248.method_9541(0, 11.75, 3, 16, 16, 16)));

    public ArcadeCabinetBlock(class_4970.class_2251 properties) {
        super(properties);
        // The default state is FACING field_11043, the lower half and the CLASSIC skin.
        method_9590(this.field_10647.method_11664()
                .method_11657(FACING, class_2350.field_11043).method_11657(HALF, class_2756.field_12607)
                .method_11657(SKIN, CabinetSkin.CLASSIC));
    }

    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the lower half gets a block entity, matching the lower position that useWithoutItem
        // opens and method_9536 clears.
        return state.method_11654(HALF) == class_2756.field_12607 ? new ArcadeCabinetBlockEntity(pos, state) : null;
    }

    private static @Nullable CabinetSkin skinFor(class_1799 stack) {
        // A skin item is checked first. Otherwise each dye colour's item is compared with the
        // stack, and a match maps through CabinetSkin.forDye; anything else returns null.
        if (stack.method_7909() instanceof CabinetSkinItem skinItem) {
            return skinItem.skin();
        }
        for (class_1767 color : class_1767.values()) {
            if (stack.method_31574(class_1769.method_7803(color))) {
                return CabinetSkin.forDye(color);
            }
        }
        return null;
    }

    @Override
    public ItemInteractionResult useItemOn(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hitResult) {
        CabinetSkin skin = skinFor(stack);
        if (skin == null) {
            // Items that are not skins are not claimed here and are handed on as
            // TRY_WITH_EMPTY_HAND.
            return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
        }
        // Re-applying the current skin consumes nothing, and the message is sent once, from the
        // server.
        if (state.method_11654(SKIN) == skin) {
            if (!level.method_8608()) {
                player.method_7353(class_2561.method_43471("minigamesarcade.skin.same"), true);
            }
            return Interact.item(class_1269.field_5812);
        }
        // The client reports success without touching the world; the server below does the
        // repaint.
        if (level.method_8608()) {
            return Interact.item(class_1269.field_5812);
        }
        // Resolves the lower half from either clicked half, then sets SKIN with flag 3 on each
        // half that still holds this block.
        class_2338 lower = state.method_11654(HALF) == class_2756.field_12607 ? pos : pos.method_10074();
        class_2338 upper = lower.method_10084();
        class_2680 lowerState = level.method_8320(lower);
        class_2680 upperState = level.method_8320(upper);
        if (lowerState.method_27852(this)) {
            level.method_8652(lower, lowerState.method_11657(SKIN, skin), 3);
        }
        if (upperState.method_27852(this)) {
            level.method_8652(upper, upperState.method_11657(SKIN, skin), 3);
        }
        // One item is used per repaint, and only after the skin has actually changed.
        stack.consume(1, player);
        // Both sounds and the particles are centred on the lower half. With a null player, the
        // sounds also reach the player who clicked.
        level.method_8396(null, lower, class_3417.field_28391, class_3419.field_15245, 1.0f, 1.0f);
        level.method_8396(null, lower, class_3417.field_14725.comp_349(), class_3419.field_15245, 0.6f, 1.6f);
        if (level instanceof class_3218 serverLevel) {
            // Fourteen particles spread 0.4, 0.6 and 0.4 around a point 1.2 above the lower
            // block's base, at speed 0.
            serverLevel.method_14199(class_2398.field_11211, lower.method_10263() + 0.5,
                    lower.method_10264() + 1.2, lower.method_10260() + 0.5, 14, 0.4, 0.6, 0.4, 0.0);
        }
        if (player instanceof class_3222 serverPlayer) {
            // The skin's own translation key fills the applied message, and ArcadeProgress is told
            // of the repaint.
            serverPlayer.method_7353(class_2561.method_43469("minigamesarcade.skin.applied",
                    class_2561.method_43471(skin.translationKey())), true);
            ArcadeProgress.onRepaint(serverPlayer);
        }
        return Interact.item(class_1269.field_5812);
    }

    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        class_2350 facing = state.method_11654(FACING);
        // The shape depends on the half, then on FACING.
        return state.method_11654(HALF) == class_2756.field_12607 ? LOWER_SHAPES.get(facing) : UPPER_SHAPES.get(facing);
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 context) {
        class_2338 pos = context.method_8037();
        class_1937 level = context.method_8045();
        // Refuses the spot when the block above can't be replaced or when y is at or above
        // method_31600() - 1. With a value of 320, a lower half at y 319 is refused and one at 318
        // is allowed.
        if (pos.method_10264() >= level.method_31600() - 1 || !level.method_8320(pos.method_10084()).method_26166(context)) {
            return null;
        }
        // FACING is the opposite of the placer's horizontal facing, so the front points back at
        // the player.
        return this.method_9564().method_11657(FACING, context.method_8042().method_10153())
                .method_11657(HALF, class_2756.field_12607);
    }

    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 itemStack) {
        // The upper half copies the placed state with only HALF changed, so FACING and SKIN match.
        level.method_8501(pos.method_10084(), state.method_11657(HALF, class_2756.field_12609));
    }

    public boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        // The upper half needs this block's lower half right under it. The lower half needs a
        // block below whose top face passes method_26206 with field_11036.
        if (state.method_11654(HALF) == class_2756.field_12609) {
            class_2680 below = level.method_8320(pos.method_10074());
            return below.method_27852(this) && below.method_11654(HALF) == class_2756.field_12607;
        }
        class_2338 below = pos.method_10074();
        return level.method_8320(below).method_26206(level, below, class_2350.field_11036);
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 directionToNeighbour, class_2680 neighbourState,
                                  class_1936 level, class_2338 blockPos, class_2338 neighbourPos) {
        class_2756 half = state.method_11654(HALF);
        // towardOtherHalf is true for up from the lower half and for down from the upper half.
        // Example: when the upper half is broken, the lower one hears from above, finds no block
        // of this type with the other HALF and turns to air; the same happens in reverse.
        boolean towardOtherHalf = directionToNeighbour.method_10166() == class_2350.class_2351.field_11052
                && (half == class_2756.field_12607) == (directionToNeighbour == class_2350.field_11036);
        if (towardOtherHalf) {
            return neighbourState.method_27852(this) && neighbourState.method_11654(HALF) != half ? state
                    : class_2246.field_10124.method_9564();
        }
        // The lower half breaks when it loses its support below.
        if (half == class_2756.field_12607 && directionToNeighbour == class_2350.field_11033 && !state.method_26184(level, blockPos)) {
            return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, directionToNeighbour, neighbourState, level, blockPos, neighbourPos);
    }

    @Override
    public void method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
        // In creative, breaking the upper half also removes the lower half without drops.
        if (!level.method_8608() && player.method_7337() && state.method_11654(HALF) == class_2756.field_12609) {
            class_2338 bottomPos = pos.method_10074();
            class_2680 bottomState = level.method_8320(bottomPos);
            if (bottomState.method_27852(this) && bottomState.method_11654(HALF) == class_2756.field_12607) {
                level.method_8652(bottomPos, class_2246.field_10124.method_9564(), 35);
                // World event 2001 with the lower state's raw id plays the break effects for that
                // state.
                level.method_8444(player, 2001, bottomPos, class_2248.method_9507(bottomState));
            }
        }
        super.method_9576(level, pos, state, player);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 compatLevel, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        // Side effects run only when the block changes to a different block on a server level;
        // same-block changes such as a repaint take the plain path at the end.
        if (!state.method_27852(newState.method_26204())
                && compatLevel instanceof class_3218 level) {
            if (level.method_8321(pos) instanceof CompatBlockEntity compatBe) {
                // Lets the block entity run its pre-removal side effects before it goes.
                compatBe.preRemoveSideEffects(pos, state);
            }
            // Saved scores are keyed by the lower position, so they are cleared only for the lower
            // half and only once the spot no longer holds this block.
            if (state.method_11654(HALF) == class_2756.field_12607 && !level.method_8320(pos).method_27852(this)) {
                ArcadeScoresSavedData.get(level).clear(pos);
            }
            super.method_9536(state, level, pos, newState, movedByPiston);
            return;
        }
        super.method_9536(state, compatLevel, pos, newState, movedByPiston);
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        if (level.method_8608()) {
            return class_1269.field_5812;
        }
        if (player instanceof class_3222 serverPlayer) {
            // Either half opens the same cabinet, identified by the lower position.
            class_2338 cabinetPos = state.method_11654(HALF) == class_2756.field_12607 ? pos : pos.method_10074();
            ArcadeNetworking.openCabinet(serverPlayer, cabinetPos);
        }
        return class_1269.field_5812;
    }

    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Only FACING changes; the halves are stacked vertically, so rotation leaves HALF as it
        // is.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // Mirroring is applied to FACING as the rotation that method_10345 derives from it; HALF
        // and SKIN are unaffected.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // All three properties must be registered here for the default state set in the
        // constructor to be valid.
        builder.method_11667(FACING, HALF, SKIN);
    }
}
