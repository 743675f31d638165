package com.example.arcade;

import com.example.ModItems;
import com.example.block.BowlingAlleyBlock;
import com.example.block.entity.BowlingLaneBlockEntity;
import com.example.network.ArcadeNetworking;
import com.example.network.StatsBookNetworking;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

/**
 * Server side of bowling: one ten-frame game per token on the alley keyed by its START position.
 * The bowler gets a ball, charges it like a bow and releases; the roll runs here, with no entity,
 * in lane-local coordinates (a along the alley from START's centre, c to the right), and its state
 * reaches clients through {@link BowlingLaneBlockEntity}. The ball comes back through the RETURN
 * part after each roll. The game pays by {@link #TIERS} onto board "bowling", with the strike
 * count as the personal best {@code bowling.strikes} the Stats Book's bowling row reads.
 */
public final class BowlingManager {
    public static final String BOARD = "bowling";
    public static final String TITLE_KEY = "minigamesarcade.game.bowling";
    public static final List<ArcadeEconomy.Tier> TIERS = List.of(new ArcadeEconomy.Tier(60, 2),
            new ArcadeEconomy.Tier(100, 5), new ArcadeEconomy.Tier(150, 12), new ArcadeEconomy.Tier(200, 25));
    public static final int ALL_PINS = 0x3FF;
    /** Half the lane bed (2 to 14 px); a ball further out drops into the gutter. */
    private static final double BED = 6.0 / 16;
    /** The head pin's row, on the DECK; each further row is {@link #ROW} along. */
    private static final double PIN_A = 4.85, ROW = 0.15, PIN_GAP = 0.12;
    private static final double PIT_A = 6.0;
    private static final int SETTLE_TICKS = 30;
    /** The ball's full charge, in ticks held. */
    private static final int FULL_CHARGE = 30;

    private record Key(class_5321<class_1937> dimension, class_2338 pos) {}

    private static final class Lane {
        final Key key;
        final UUID player;
        final String name;
        final boolean free;
        final class_2350 facing;
        final int[] rolls = new int[21];
        int n, frame, rollInFrame, pins = ALL_PINS, shown = ALL_PINS, strikes, settle;
        boolean rolling, charging, gutter, hit, over;
        double a, c, c0, aim, speed, power;

        Lane(Key key, class_3222 player, boolean free, class_2350 facing) {
            this.key = key;
            this.player = player.method_5667();
            this.name = player.method_5477().getString();
            this.free = free;
            this.facing = facing;
        }
    }

    private static final Map<Key, Lane> LANES = new ConcurrentHashMap<>();
    private static final Map<UUID, Lane> BY_PLAYER = new ConcurrentHashMap<>();

    private BowlingManager() {}

    /** The roll clock, and the Stats Book's bowling row (added once). */
    public static void register() {
        StatsBookNetworking.EXTRA_ROWS.add(new StatsBookNetworking.Row(BOARD, TITLE_KEY,
                StatsBookNetworking.K_BOWLING, 0, -1, -1, -1, -1));
        ServerTickEvents.END_SERVER_TICK.register(BowlingManager::tick);
    }

    public static void insertToken(class_3222 player, class_2338 start) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(start);
        if (!(state.method_26204() instanceof BowlingAlleyBlock) || !ArcadeNetworking.inReach(player, start)) return;
        Key key = new Key(world.method_27983(), start.method_10062());
        if (LANES.containsKey(key) || BY_PLAYER.containsKey(player.method_5667())) {
            player.method_7353(class_2561.method_43471("minigamesarcade.machine.busy"), true);
            return;
        }
        boolean free = player.method_31549().field_7477;
        int cost = MachineOwners.price(world, start, 1);
        if (!free && !ArcadeNetworking.payPlay(player, cost)) return;
        MachineOwners.credit(world, start, free ? 0 : cost);
        SkeeBallManager.played(player, free, cost);
        Lane lane = new Lane(key, player, free, state.method_11654(BowlingAlleyBlock.FACING));
        LANES.put(key, lane);
        BY_PLAYER.put(lane.player, lane);
        ArcadeNetworking.giveItems(player, ModItems.BOWLING_BALL, 1);
        world.method_8396(null, key.pos, class_3417.field_14627, class_3419.field_15245, 0.5f, 1.4f);
        sync(world, lane);
    }

    public static void clicked(class_3222 player, class_2338 start) {
        Lane lane = LANES.get(new Key(player.method_37908().method_27983(), start.method_10062()));
        if (lane == null) {
            player.method_7353(class_2561.method_43471("minigamesarcade.machine.insert_token"), true);
        } else {
            player.method_7353(class_2561.method_43469("minigamesarcade.bowling.frame", lane.name,
                    Math.min(lane.frame + 1, 10), score(lane.rolls, lane.n)), true);
        }
    }

    private static boolean ready(Lane lane) {
        return !lane.rolling && lane.settle == 0 && !lane.over;
    }

    public static void beginCharge(class_3222 player) {
        Lane lane = BY_PLAYER.get(player.method_5667());
        if (lane == null || !ready(lane)) return;
        lane.charging = true;
        sync(player.method_51469(), lane);
    }

    /**
     * Rolls the ball from where the bowler stands, drifting the way they look, faster the longer
     * it was charged. Refused (false, the ball stays in hand) when it is not their turn, they are
     * not at their lane, or they face away from the pins.
     */
    public static boolean throwBall(class_3222 player, int ticksHeld) {
        Lane lane = BY_PLAYER.get(player.method_5667());
        class_3218 world = player.method_51469();
        if (lane == null || world.method_27983() != lane.key.dimension) return false;
        lane.charging = false;
        class_2350 f = lane.facing, r = f.method_10170();
        class_243 look = player.method_5720();
        double lookA = look.field_1352 * f.method_10148() + look.field_1350 * f.method_10165();
        double lookC = look.field_1352 * r.method_10148() + look.field_1350 * r.method_10165();
        if (!ready(lane) || !ArcadeNetworking.inReach(player, lane.key.pos) || lookA < 0.2) {
            sync(world, lane);
            return false;
        }
        double dx = player.method_23317() - (lane.key.pos.method_10263() + 0.5);
        double dz = player.method_23321() - (lane.key.pos.method_10260() + 0.5);
        lane.c0 = Math.max(-0.3, Math.min(0.3, dx * r.method_10148() + dz * r.method_10165()));
        lane.aim = Math.max(-0.08, Math.min(0.08, lookC / lookA));
        lane.power = Math.min(Math.max(ticksHeld, 0), FULL_CHARGE) / (double) FULL_CHARGE;
        lane.speed = 0.2 + 0.25 * lane.power;
        lane.a = 0;
        lane.c = lane.c0;
        lane.gutter = lane.hit = false;
        lane.rolling = true;
        world.method_8396(null, lane.key.pos, class_3417.field_14808, class_3419.field_15245, 0.6f, 0.6f);
        sync(world, lane);
        return true;
    }

    /** Bowling balls are only good while their holder's game lasts. */
    public static boolean validBall(class_3222 player, class_1799 stack) {
        Lane lane = BY_PLAYER.get(player.method_5667());
        return lane != null && !lane.over;
    }

    /** Pin i's row (0 for the head pin) and its across-lane offset. */
    static int row(int pin) {
        return pin < 1 ? 0 : pin < 3 ? 1 : pin < 6 ? 2 : 3;
    }

    static double pinC(int pin) {
        int k = row(pin);
        int i = pin - k * (k + 1) / 2;
        return (i - k / 2.0) * PIN_GAP;
    }

    /**
     * Pins the ball knocks down, as a mask: the ones within its reach on each row (wider the
     * harder it rolls), then pins a falling pin in the row before topples, by chance.
     */
    static int knock(int standing, double c0, double aim, double power, class_5819 random) {
        double reach = 0.07 + 0.05 * power;
        int down = 0;
        for (int pin = 0; pin < 10; pin++) {
            double ballC = c0 + aim * (PIN_A + row(pin) * ROW);
            if ((standing >> pin & 1) != 0 && Math.abs(pinC(pin) - ballC) < reach) down |= 1 << pin;
        }
        for (int pin = 1; pin < 10; pin++) {
            if ((standing >> pin & 1) == 0 || (down >> pin & 1) != 0) continue;
            for (int q = 0; q < pin; q++) {
                if ((down >> q & 1) != 0 && row(q) == row(pin) - 1 && Math.abs(pinC(q) - pinC(pin)) <= 0.13
                        && random.method_43058() < 0.35 + 0.4 * power) {
                    down |= 1 << pin;
                    break;
                }
            }
        }
        return down;
    }

    /** Ten-pin score of the rolls so far (bonuses not yet rolled count as 0). */
    static int score(int[] rolls, int n) {
        int s = 0, i = 0;
        for (int frame = 0; frame < 10 && i < n; frame++) {
            if (rolls[i] == 10) {
                s += 10 + at(rolls, n, i + 1) + at(rolls, n, i + 2);
                i++;
            } else if (i + 1 < n && rolls[i] + rolls[i + 1] == 10) {
                s += 10 + at(rolls, n, i + 2);
                i += 2;
            } else {
                s += rolls[i] + at(rolls, n, i + 1);
                i += 2;
            }
        }
        return s;
    }

    private static int at(int[] rolls, int n, int i) {
        return i < n ? rolls[i] : 0;
    }

    /** Records a roll that knocked {@code down} and moves on a frame (or to the tenth's bonus). */
    static void record(Lane lane, int down) {
        int before = Integer.bitCount(lane.pins);
        lane.pins &= ~down;
        int knocked = before - Integer.bitCount(lane.pins);
        lane.rolls[lane.n++] = knocked;
        boolean clear = lane.pins == 0;
        if (clear && before == 10) lane.strikes++;
        if (lane.frame < 9) {
            if (clear || lane.rollInFrame == 1) {
                lane.frame++;
                lane.rollInFrame = 0;
                lane.pins = ALL_PINS;
            } else {
                lane.rollInFrame = 1;
            }
            return;
        }
        lane.rollInFrame++;
        int first = lane.rolls[lane.n - lane.rollInFrame];
        boolean bonus = first == 10 || lane.rollInFrame >= 2 && first + lane.rolls[lane.n - lane.rollInFrame + 1] == 10;
        if (lane.rollInFrame == 3 || lane.rollInFrame == 2 && !bonus) lane.over = true;
        else if (clear) lane.pins = ALL_PINS;
    }

    private static void tick(MinecraftServer server) {
        for (Lane lane : LANES.values()) {
            class_3218 world = server.method_3847(lane.key.dimension);
            class_3222 player = server.method_3760().method_14602(lane.player);
            if (world == null || !(world.method_8320(lane.key.pos).method_26204() instanceof BowlingAlleyBlock)) {
                end(lane);
                continue;
            }
            if (player == null || player.method_37908() != world || player.method_5649(lane.key.pos.method_10263() + 0.5,
                    lane.key.pos.method_10264() + 0.5, lane.key.pos.method_10260() + 0.5) > 16 * 16) {
                // An abandoned game is void: nothing is paid for an unfinished card.
                end(lane);
                sync(world, lane);
                continue;
            }
            if (lane.rolling) roll(world, lane);
            else if (lane.settle > 0 && --lane.settle == 0) settled(world, lane, player);
        }
    }

    private static void roll(class_3218 world, Lane lane) {
        lane.a += lane.speed;
        if (!lane.gutter) {
            lane.c = lane.c0 + lane.aim * lane.a;
            if (Math.abs(lane.c) > BED) {
                lane.gutter = true;
                lane.c = Math.copySign(BED + 1.0 / 16, lane.c);
            }
        }
        if (!lane.hit && lane.a >= PIN_A) {
            lane.hit = true;
            int down = lane.gutter ? 0 : knock(lane.pins, lane.c0, lane.aim, lane.power, world.method_8409());
            class_2338 pit = BowlingAlleyBlock.partPos(lane.key.pos, lane.facing, BowlingAlleyBlock.Part.PIT);
            if (down != 0) {
                world.method_8396(null, pit, class_3417.field_14808, class_3419.field_15245,
                        0.5f + 0.05f * Integer.bitCount(down), 0.8f);
            }
            // The knocked pins stay down on show until the rack is swept after the settle.
            lane.shown = lane.pins & ~down;
            record(lane, down);
        }
        if (lane.a >= PIT_A) {
            lane.rolling = false;
            lane.settle = SETTLE_TICKS;
        }
        sync(world, lane);
    }

    /** The pins are swept and reset, and the ball comes back up the RETURN, or the game ends. */
    private static void settled(class_3218 world, Lane lane, class_3222 player) {
        lane.shown = lane.pins;
        if (lane.over) {
            finish(world, lane, player);
            return;
        }
        class_2338 ret = BowlingAlleyBlock.partPos(lane.key.pos, lane.facing, BowlingAlleyBlock.Part.RETURN);
        world.method_8396(null, ret, class_3417.field_14808, class_3419.field_15245, 0.5f, 0.5f);
        ArcadeNetworking.giveItems(player, ModItems.BOWLING_BALL, 1);
        sync(world, lane);
    }

    private static void end(Lane lane) {
        LANES.remove(lane.key, lane);
        BY_PLAYER.remove(lane.player, lane);
    }

    private static void finish(class_3218 world, Lane lane, class_3222 player) {
        end(lane);
        int score = score(lane.rolls, lane.n);
        int tickets = SkeeBallManager.tickets(TIERS, score);
        if (tickets > 0) ArcadeNetworking.giveTickets(player, tickets);
        int jackpot = 0;
        if (!lane.free && score >= TIERS.get(TIERS.size() - 1).minScore()) {
            jackpot = ArcadeNetworking.claimJackpot(player, BOARD, TITLE_KEY);
        }
        ArcadeProgress.won(player, tickets + jackpot);
        MinecraftServer server = world.method_8503();
        if (score > 0) ArcadeGlobalScoresSavedData.get(server).submit(BOARD, lane.name, score, world);
        ArcadePlayerBestsSavedData.get(server).record(lane.name, BOARD + ".strikes", lane.strikes);
        player.method_7353(class_2561.method_43469("minigamesarcade.bowling.result", score, lane.strikes,
                tickets + jackpot), true);
        world.method_8396(null, lane.key.pos, tickets >= 12 ? class_3417.field_14709 : class_3417.field_14627,
                class_3419.field_15245, 0.6f, 1.2f);
        sync(world, lane);
    }

    /** Shows the lane on its block entity; a lane no longer played shows free, with its last card. */
    private static void sync(class_3218 world, Lane lane) {
        if (world.method_8321(lane.key.pos) instanceof BowlingLaneBlockEntity be) {
            boolean live = LANES.get(lane.key) == lane;
            be.show(live ? lane.name : "", Arrays.copyOf(lane.rolls, lane.n), lane.shown, score(lane.rolls, lane.n),
                    (float) lane.a, (float) lane.c, live && lane.rolling, live && lane.charging);
        }
    }
}
