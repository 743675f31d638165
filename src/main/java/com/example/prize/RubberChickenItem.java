/*
 * Novelty melee item that replaces the main-hand attack modifiers, squeaks when used and squawks
 * on hits. Using it plays two sounds and particles, schedules delayed answers from nearby chickens
 * through PrizeTicks, and starts a 5-tick cooldown. A hit plays a sound and makes a struck chicken
 * answer six ticks later. The golden variant also adds particles and may drop the arcade prize
 * item, limited per attacker through the static LAST_TICKET map shared by all instances.
 */
package com.example.prize;

import com.example.arcade.ArcadeEconomy;
import com.example.compat.Interact;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1428;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

public class RubberChickenItem extends NoveltyItem {
    /**
     * Each golden hit that passes the per-attacker wait has a 30% chance to drop a ticket.
     */
    private static final float GOLDEN_TICKET_CHANCE = 0.30f;
    /**
     * Keyed by the attacker's UUID; the value is the game time of that attacker's last ticket
     * drop.
     */
    private static final Map<UUID, Long> LAST_TICKET = new HashMap<>();

    private final boolean golden;

    public RubberChickenItem(class_1792.class_1793 properties, boolean golden) {
        super(properties);
        this.golden = golden;
    }

    private static final UUID KNOCKBACK_UUID = UUID.fromString("6f0f5d0e-2c1b-4f6e-9a55-7c2e1d5b9a41");
    /**
     * Built once and shared by every instance. The first modifier reuses the base item UUID with
     * -0.5, and the second adds 2.5 under its own fixed UUID.
     */
    private static final Multimap<class_1320, class_1322> MAINHAND =
            ImmutableMultimap.<class_1320, class_1322>builder()
                    .put(class_5134.field_23721, new class_1322(field_8006, "Weapon modifier", -0.5, class_1322.class_1323.field_6328))
                    .put(class_5134.field_23722, new class_1322(KNOCKBACK_UUID, "Rubber chicken knockback", 2.5, class_1322.class_1323.field_6328))
                    .build();

    @Override
    public Multimap<class_1320, class_1322> method_7844(class_1304 slot) {
        // Only the main-hand slot gets the custom modifiers; any other slot keeps the inherited
        // behaviour.
        return slot == class_1304.field_6173 ? MAINHAND : super.method_7844(slot);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (level instanceof class_3218 server) {
            // Pitch falls in [1.35, 1.75), and the second sound uses 1.3 times that. For example,
            // a random 0.5 gives 1.55 and 2.015.
            float pitch = 1.35f + server.method_8409().method_43057() * 0.4f;
            server.method_43128(null, player.method_23317(), player.method_23320(), player.method_23321(),
                    class_3417.field_14601, class_3419.field_15248, 1f, pitch);
            server.method_43128(null, player.method_23317(), player.method_23320(), player.method_23321(),
                    class_3417.field_14871, class_3419.field_15248, 0.5f, pitch * 1.3f);
            // The effect point is 0.7 blocks out along the look direction from the eyes, lowered
            // by 0.25.
            class_243 at = player.method_33571().method_1019(player.method_5720().method_1021(0.7)).method_1031(0, -0.25, 0);
            // With a count of zero, the offsets are used as the motion values of one particle
            // instead of a spread, so the random first value changes it on each use.
            server.method_14199(class_2398.field_11224, at.field_1352, at.field_1351 + 0.2, at.field_1350,
                    0, server.method_8409().method_43058(), 0.0, 0.0, 1.0);
            if (golden) {
                server.method_14199(class_2398.field_29642, at.field_1352, at.field_1351, at.field_1350,
                        4, 0.2, 0.2, 0.2, 0.0);
            }
            // Nearby chickens sometimes answer after a short random delay
            for (class_1428 chicken : server.method_18467(class_1428.class, player.method_5829().method_1014(10.0))) {
                // Each chicken whose box is within 10 blocks of the player's box answers with a
                // 1-in-3 chance, after a delay of 4 to 13 ticks.
                if (server.method_8409().method_43048(3) == 0) {
                    // The chicken's position is read when the task runs, so the sound follows a
                    // chicken that has moved.
                    PrizeTicks.later(server, 4 + server.method_8409().method_43048(10), () ->
                            server.method_43128(null, chicken.method_23317(), chicken.method_23318(), chicken.method_23321(),
                                    class_3417.field_14871, class_3419.field_15254, 1f, 1f));
                }
            }
            player.method_7357().method_7906(stack.method_7909(), 5);
        }
        return Interact.holder(class_1269.field_5812, player.method_5998(hand));
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // The sound and particle work all happens in squawk; this always reports the hit as
        // handled.
        squawk(target, attacker);
        return true;
    }

    private void squawk(class_1309 target, class_1309 attacker) {
        // Everything below only runs on the server.
        if (!(target.method_37908() instanceof class_3218 level)) return;
        level.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                class_3417.field_14601, class_3419.field_15248, 1f, 0.7f + level.method_8409().method_43057() * 0.3f);
        // A struck chicken answers six ticks after the hit.
        if (target instanceof class_1428) {
            PrizeTicks.later(level, 6, () ->
                    level.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                            class_3417.field_14871, class_3419.field_15254, 1f, 1f));
        }
        if (golden) {
            level.method_14199(class_2398.field_29642, target.method_23317(),
                    target.method_23318() + target.method_17682() * 0.6, target.method_23321(),
                    6, 0.3, 0.3, 0.3, 0.0);
            // At most one ticket drop per attacker every 20 ticks
            long now = level.method_8510();
            Long last = LAST_TICKET.get(attacker.method_5667());
            // The time is only recorded when a ticket drops, so failed rolls do not restart the
            // wait. For example, with a drop at time 100, a hit at 115 cannot roll (15 < 20) but a
            // hit at 120 can.
            if ((last == null || now - last >= 20) && level.method_8409().method_43057() < GOLDEN_TICKET_CHANCE) {
                LAST_TICKET.put(attacker.method_5667(), now);
                // The ticket is dropped from the target, not given to the attacker.
                target.method_5775(new class_1799(ArcadeEconomy.prizeItem()));
                level.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                        class_3417.field_15197, class_3419.field_15248, 0.5f, 1.6f);
            }
        }
    }
}
