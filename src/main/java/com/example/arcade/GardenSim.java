package com.example.arcade;

import java.util.Random;

/**
 * Garden Defense's game, the same on client and server: mobs walk in from the right along
 * {@link #LANES} lanes of {@link #COLS} cells, and plants placed from the loadout stop them.
 * The client plays it live and submits its action log; the server replays the log with the run's
 * seed to get the outcome, so everything here is integer arithmetic and {@link Random} draws.
 *
 * <p>An action is {@code tick << 12 | card << 7 | lane << 4 | col} (see {@link #action}); a
 * log must be in tick order. Cards: 0 dispenser (shoots the nearest mob ahead in its lane),
 * 1 berry bush (makes energy), 2 cobblestone wall (soaks bites), 3 TNT (blasts its lane,
 * one cell either side). Energy starts at 100 and grows by 25 every 100 ticks. A level sends
 * {@code 6 + 4 * level} mobs; one walking off the left edge loses the level, killing them all
 * wins it.</p>
 */
public final class GardenSim {
    /** Levels in the campaign; levels and cards are bits of one int, so at most 32. */
    public static final int LEVEL_COUNT = 8;
    public static final int LANES = 5;
    public static final int COLS = 9;
    public static final int DISPENSER = 0;
    public static final int BERRY = 1;
    public static final int WALL = 2;
    public static final int TNT = 3;
    public static final int CARD_COUNT = 4;
    /** Energy cost of each card. */
    public static final int[] CARD_COST = {100, 50, 50, 150};
    private static final int[] CARD_HP = {60, 60, 400, 0};
    /** The longest run a log may claim: 10 minutes. */
    public static final int MAX_TICKS = 12_000;

    /** {@code valid} false: the log does not replay (an action the game would refuse). */
    public record Outcome(boolean valid, boolean won, int score, int coins, int endTick) {}

    private GardenSim() {}

    /** Encodes one placement. */
    public static int action(int tick, int card, int lane, int col) {
        return tick << 12 | card << 7 | lane << 4 | col;
    }

    /** Replays a level from its seed, loadout (card bits) and action log up to {@code endTick}. */
    public static Outcome run(int level, long seed, int loadout, int[] actions, int endTick) {
        if (level < 0 || level >= LEVEL_COUNT || endTick < 0 || endTick > MAX_TICKS) {
            return new Outcome(false, false, 0, 0, 0);
        }
        Random random = new Random(seed);
        int count = 6 + 4 * level;
        int[] spawn = new int[count];
        int[] lane = new int[count];
        int[] x = new int[count];
        int[] hp = new int[count];
        int gap = Math.max(120, 300 - 20 * level);
        for (int i = 0; i < count; i++) {
            spawn[i] = 600 + i * gap + random.nextInt(60);
            lane[i] = random.nextInt(LANES);
            // Positions are in hundredths of a cell; a mob starts in the last column.
            x[i] = COLS * 100 - 1;
            hp[i] = 100 + 20 * level;
        }
        int speed = level >= 5 ? 2 : 1;
        int[][] plant = new int[LANES][COLS];
        int[][] plantHp = new int[LANES][COLS];
        int[][] timer = new int[LANES][COLS];
        for (int[] row : plant) java.util.Arrays.fill(row, -1);
        int energy = 100;
        int kills = 0;
        int next = 0;
        boolean won = false;
        boolean lost = false;
        int tick = 0;
        for (; tick <= endTick && !won && !lost; tick++) {
            for (; next < actions.length && (actions[next] >>> 12) <= tick; next++) {
                int a = actions[next];
                int card = a >> 7 & 31;
                int l = a >> 4 & 7;
                int c = a & 15;
                if ((a >>> 12) < tick || card >= CARD_COUNT || (loadout & 1 << card) == 0 || l >= LANES
                        || c >= COLS || energy < CARD_COST[card] || (card != TNT && plant[l][c] >= 0)) {
                    return new Outcome(false, false, 0, 0, tick);
                }
                energy -= CARD_COST[card];
                if (card == TNT) {
                    for (int i = 0; i < count; i++) {
                        if (hp[i] > 0 && spawn[i] <= tick && lane[i] == l && Math.abs(x[i] / 100 - c) <= 1) {
                            hp[i] -= 300;
                            if (hp[i] <= 0) kills++;
                        }
                    }
                } else {
                    plant[l][c] = card;
                    plantHp[l][c] = CARD_HP[card];
                    timer[l][c] = 0;
                }
            }
            if (tick > 0 && tick % 100 == 0) energy += 25;
            for (int l = 0; l < LANES; l++) {
                for (int c = 0; c < COLS; c++) {
                    if (plant[l][c] == BERRY && ++timer[l][c] >= 240) {
                        timer[l][c] = 0;
                        energy += 25;
                    } else if (plant[l][c] == DISPENSER && ++timer[l][c] >= 30) {
                        int target = -1;
                        for (int i = 0; i < count; i++) {
                            if (hp[i] > 0 && spawn[i] <= tick && lane[i] == l && x[i] / 100 >= c
                                    && (target < 0 || x[i] < x[target])) target = i;
                        }
                        if (target >= 0) {
                            timer[l][c] = 0;
                            hp[target] -= 20;
                            if (hp[target] <= 0) kills++;
                        }
                    }
                }
            }
            boolean pending = false;
            for (int i = 0; i < count; i++) {
                if (spawn[i] > tick) {
                    pending = true;
                    continue;
                }
                if (hp[i] <= 0) continue;
                pending = true;
                int c = x[i] / 100;
                if (plant[lane[i]][c] >= 0) {
                    // A mob stops to bite the plant in its cell.
                    if (--plantHp[lane[i]][c] <= 0) plant[lane[i]][c] = -1;
                } else if ((x[i] -= speed) < 0) {
                    lost = true;
                }
            }
            won = !pending && !lost;
        }
        int score = kills * 25 + (won ? 200 + 300 * level : 0);
        int coins = kills + (won ? 10 + 5 * level : 0);
        return new Outcome(true, won, score, coins, tick - 1);
    }
}
