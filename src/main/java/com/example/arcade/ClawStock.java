package com.example.arcade;

import com.example.block.entity.ClawMachineBlockEntity;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills a claw machine's pit. A new machine is stocked on first use; an emptied one stays sold
 * out for {@link #RESTOCK_TICKS} and is then refilled.
 */
public final class ClawStock {
    /** At most 21 prizes: the layout sends three ints a prize in a list of at most 64. */
    public static final int MAX = 21;
    /** Prizes put in at a restock. */
    public static final int FILL = 12;
    /** Five minutes of game time between selling out and the refill. */
    public static final long RESTOCK_TICKS = 6000L;
    /** Prizes lie at least this far apart, so the nearest one to a drop is clear. */
    private static final float SPACING = 10.0f;
    /** Keeps prizes off the pit's walls. */
    private static final float MARGIN = 8.0f;

    private static final SecureRandom RANDOM = new SecureRandom();

    private ClawStock() {}

    /** Refills the pit when it was never stocked, or sold out long enough ago. */
    public static void ensureStocked(ClawMachineBlockEntity be, long gameTime) {
        if (be.stocked() && !(be.soldOut() && gameTime - be.emptiedAt() >= RESTOCK_TICKS)) return;
        List<ArcadeEconomy.ClawPrize> prizes = ArcadeEconomy.clawPrizes();
        if (prizes.isEmpty()) return;
        List<ClawMachineBlockEntity.Entry> fill = new ArrayList<>();
        for (int n = 0; n < Math.min(FILL, MAX); n++) {
            float[] spot = freeSpot(fill);
            if (spot == null) break;
            fill.add(new ClawMachineBlockEntity.Entry(pick(prizes).id(), spot[0], spot[1]));
        }
        be.setStock(fill);
    }

    /** Rare prizes are drawn a quarter as often as the rest. */
    private static ArcadeEconomy.ClawPrize pick(List<ArcadeEconomy.ClawPrize> prizes) {
        int total = 0;
        for (ArcadeEconomy.ClawPrize p : prizes) total += p.rare() ? 1 : 4;
        int roll = RANDOM.nextInt(total);
        for (ArcadeEconomy.ClawPrize p : prizes) {
            roll -= p.rare() ? 1 : 4;
            if (roll < 0) return p;
        }
        return prizes.get(0);
    }

    private static float[] freeSpot(List<ClawMachineBlockEntity.Entry> taken) {
        for (int tries = 0; tries < 50; tries++) {
            float x = MARGIN + RANDOM.nextFloat() * (ClawRules.WIDTH - 2 * MARGIN);
            float z = MARGIN + RANDOM.nextFloat() * (ClawRules.DEPTH - 2 * MARGIN);
            boolean clear = true;
            for (ClawMachineBlockEntity.Entry e : taken) {
                clear &= Math.hypot(e.x() - x, e.z() - z) >= SPACING;
            }
            if (clear) return new float[] {x, z};
        }
        return null;
    }

    /** Where a prize that slipped from the claw lands: a short hop from where it lay, inside the pit. */
    public static float[] slipSpot(ClawMachineBlockEntity.Entry entry) {
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        float dist = 6.0f + RANDOM.nextFloat() * 8.0f;
        float x = entry.x() + (float) Math.cos(angle) * dist;
        float z = entry.z() + (float) Math.sin(angle) * dist;
        return new float[] {
            Math.max(MARGIN, Math.min(ClawRules.WIDTH - MARGIN, x)),
            Math.max(MARGIN, Math.min(ClawRules.DEPTH - MARGIN, z))};
    }
}
