/*
 * Implements a token-operated gumball dispenser on top of the rotating decor base. Paying with a
 * token on the server records the payer in a static map keyed by dimension and position, sets TURN
 * to 1 and schedules a tick. Each scheduled tick advances TURN until it reaches 7, and the next
 * tick resets it to 0 and throws out a random gumball item, aimed at the payer when possible. A
 * nonzero TURN also works as the busy flag that blocks further payments.
 */
package com.example.block.decor;

import com.example.ModDecor;
import com.example.ModItems;
import com.example.compat.Interact;
import com.example.compat.ItemInteractionResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_4208;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Dispenses one random gumball for one arcade token. The crank turns in steps
 * over a few ticks, then the ball drops out of the front chute.
 */
public class GumballMachineBlock extends FacingDecorBlock {
    /**
     * 0 means idle; 1 to 7 are crank steps.
     */
    public static final class_2758 TURN = class_2758.method_11867("turn", 0, 7);

    private static final int TICKS_PER_STEP = 2;
    /**
     * Horizontal distance from the block centre to the chute opening along the facing direction;
     * CHUTE_Y is the opening's height above the block's base.
     */
    private static final double CHUTE_OUT = 0.43;
    private static final double CHUTE_Y = 0.14375;

    /** Remembers who paid at each machine so the gumball is aimed at them. */
    private static final Map<class_4208, UUID> BUYERS = new HashMap<>();

    public GumballMachineBlock(class_4970.class_2251 properties) {
        super(properties, class_259.method_17786(
                class_2248.method_9541(3.2, 0, 3.2, 12.8, 1.6, 12.8),
                class_2248.method_9541(3.8, 1.6, 3.8, 12.2, 8.3, 12.2),
                class_2248.method_9541(3.8, 8.3, 3.8, 12.2, 15.6, 12.2),
                class_2248.method_9541(7.2, 15.6, 7.2, 8.8, 16, 8.8)));
        // Keeps the parent's default facing and adds TURN 0.
        method_9590(method_9564().method_11657(TURN, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        builder.method_11667(TURN);
    }

    @Override
    public ItemInteractionResult useItemOn(class_1799 held, class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        if (!held.method_31574(ModItems.ARCADE_TOKEN)) {
            return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
        }
        if (state.method_11654(TURN) != 0) {
            return Interact.item(class_1269.field_21466); // ignore while turning
        }
        // A stack of zero is refused unless the same abilities flag that skips paying below is
        // set.
        if (held.method_7947() < 1 && !player.method_31549().field_7477) {
            return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
        }
        if (level instanceof class_3218 server) {
            if (!player.method_31549().field_7477) {
                held.method_7934(1);
            }
            // Keyed by dimension plus an immutable copy of the position; the TURN check above
            // keeps a second payment from overwriting the entry while the crank turns.
            BUYERS.put(class_4208.method_19443(server.method_27983(), pos.method_10062()), player.method_5667());
            server.method_8652(pos, state.method_11657(TURN, 1), 2);
            // Timing: the crank moves at +2, +4 and so on up to +12 ticks, reaching step 7, and
            // the gumball drops 14 ticks after payment.
            server.method_39279(pos, this, TICKS_PER_STEP);
            server.method_8396(null, pos, class_3417.field_14962, class_3419.field_15245, 0.5f, 1.7f);
        }
        return Interact.item(class_1269.field_5812);
    }

    public void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        int turn = state.method_11654(TURN);
        if (turn == 0) {
            return;
        }
        if (turn < 7) {
            level.method_8652(pos, state.method_11657(TURN, turn + 1), 2);
            level.method_39279(pos, this, TICKS_PER_STEP);
            // Clicks only on odd steps and rises in pitch: 1.56 at step 1, 1.68 at step 3 and 1.80
            // at step 5.
            if (turn % 2 == 1) {
                level.method_8396(null, pos, class_3417.field_14962, class_3419.field_15245, 0.25f, 1.5f + turn * 0.06f);
            }
            return;
        }
        level.method_8652(pos, state.method_11657(TURN, 0), 2);
        // remove both fetches and clears the payer, giving null when there is no entry, and the
        // ball is then thrown straight out of the chute.
        dispense(state.method_11654(field_11177), level, pos, random, BUYERS.remove(class_4208.method_19443(level.method_27983(), pos)));
    }

    private void dispense(class_2350 facing, class_3218 level, class_2338 pos, class_5819 random, @Nullable UUID buyerId) {
        class_243 out = new class_243(facing.method_10148(), 0, facing.method_10165());
        // Example: facing south with offsets (0, 1), the spawn point is x + 0.5, y + 0.14375, z +
        // 0.93.
        class_243 spawn = new class_243(pos.method_10263() + 0.5 + out.field_1352 * CHUTE_OUT, pos.method_10264() + CHUTE_Y, pos.method_10260() + 0.5 + out.field_1350 * CHUTE_OUT);
        class_1657 buyer = buyerId == null ? null : level.method_18470(buyerId);
        class_243 dir = out;
        double speed = 0.20;
        double up = 0.20;
        // A buyer counts only in the same level and within 8 blocks, since 64 is the squared
        // distance.
        if (buyer != null && buyer.method_37908() == level && buyer.method_5707(spawn) < 64.0) {
            class_243 to = buyer.method_19538().method_1020(spawn);
            class_243 flat = new class_243(to.field_1352, 0, to.field_1350);
            double horizontal = flat.method_1033();
            // A dot product above 0.1 means the buyer is in front of the chute; a buyer within 0.3
            // horizontally also gets the straight throw.
            if (horizontal > 0.3 && flat.method_1029().method_1026(out) > 0.1) {
                // only bend the launch towards the buyer when they are broadly in front
                dir = flat.method_1029();
            }
            // Speed grows with distance: 2 blocks gives 0.21, 5 blocks would give 0.465 and is
            // clamped to 0.40, and 0.5 blocks is raised to 0.12; up adds 0.04 per block that the
            // buyer's feet are above the chute, for example 0.24 at one block higher.
            speed = class_3532.method_15350(0.04 + horizontal * 0.085, 0.12, 0.40);
            up = 0.20 + class_3532.method_15350(to.field_1351 * 0.04, -0.05, 0.12);
        }
        // Needs a non-empty GUMBALLS array for the random index.
        class_1799 ball = new class_1799(ModDecor.GUMBALLS[random.method_43048(ModDecor.GUMBALLS.length)]);
        class_1542 entity = new class_1542(level, spawn.field_1352, spawn.field_1351, spawn.field_1350, ball,
                dir.field_1352 * speed, up, dir.field_1350 * speed);
        // Sets an 8-tick delay before the ball can be picked up.
        entity.method_6982(8);
        if (buyer != null) {
            // Ties the dropped item to the buyer's UUID only when the buyer was found in this
            // level.
            entity.method_48349(buyer.method_5667());
        }
        level.method_8649(entity);
        level.method_8396(null, pos, class_3417.field_14962, class_3419.field_15245, 0.6f, 1.2f);
        level.method_8396(null, pos, class_3417.field_15219, class_3419.field_15245, 0.7f, 1.6f);
        level.method_8396(null, pos, class_3417.field_15065, class_3419.field_15245, 0.8f, 1.3f);
        level.method_14199(class_2398.field_11203, spawn.field_1352, spawn.field_1351 + 0.05, spawn.field_1350,
                3, 0.04, 0.02, 0.04, 0.01);
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
            class_3965 hit) {
        if (!level.method_8608()) {
            // An empty-handed click only shows the price hint, passing 1 as the token count, in
            // the action bar.
            player.method_7353(class_2561.method_43469("minigamesarcade.decor.gumball.insert", 1), true);
        }
        return class_1269.field_5812;
    }
}
