package com.example.block.entity;

import com.example.arcade.MachineOwners;
import com.example.ModBlockEntities;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeProgress;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;
import com.example.network.ArcadeNetworking;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * A coin pusher's playfield. Using the machine drops one token in as a coin; a shelf slides back
 * and forth at the back of the field and shoves the coins forward, each pressing on the ones in
 * front. A coin pushed over the front edge pays {@link #COIN_TICKETS} tickets to whoever last fed
 * the machine; one pushed off a side is lost. The field is a unit square, x across and z from the
 * back (0) to the front edge (1); a new machine comes loaded with coins.
 */
public class CoinPusherBlockEntity extends CompatBlockEntity {
    public static final int COIN_TICKETS = 3;
    private static final float RADIUS = 0.07f;
    /** Ticks of one push and return of the shelf. */
    private static final int PERIOD = 60;
    /** Game ticks between two coins from the same machine. */
    private static final long COOLDOWN = 5L;

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Coin centres, {x, z}. */
    private final List<float[]> coins = new ArrayList<>();
    @Nullable
    private UUID player;
    private long lastInsert = -COOLDOWN;

    public CoinPusherBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.COIN_PUSHER, pos, state);
        for (float z = 0.45f; z < 0.95f; z += 0.14f) {
            for (float x = 0.15f; x < 0.9f; x += 0.14f) coins.add(new float[] {x, z});
        }
    }

    /** Takes one token (free in creative) and drops a coin onto the field. */
    public void insert(class_3222 player) {
        long now = field_11863.method_8510();
        if (now - lastInsert < COOLDOWN) return;
        boolean free = player.method_31549().field_7477;
        int cost = MachineOwners.price(player.method_51469(), field_11867, 1);
        if (!free && !ArcadeNetworking.payPlay(player, cost)) {
            player.method_7353(class_2561.method_43471("minigamesarcade.coin_pusher.no_tokens").method_27692(class_124.field_1061), true);
            return;
        }
        MachineOwners.credit(player.method_51469(), field_11867, free ? 0 : cost);
        ArcadeProgress.played(player, free, cost);
        lastInsert = now;
        this.player = player.method_5667();
        coins.add(new float[] {0.15f + RANDOM.nextFloat() * 0.7f, 0.35f + RANDOM.nextFloat() * 0.1f});
        field_11863.method_8396(null, field_11867, class_3417.field_14627, class_3419.field_15245, 0.4f, 1.5f);
        changed();
    }

    /** Front edge of the shelf, sliding between 0.05 and 0.3. */
    private static float shelf(long time) {
        return 0.175f + 0.125f * (float) Math.sin(2 * Math.PI * (time % PERIOD) / PERIOD);
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, CoinPusherBlockEntity be) {
        if (be.coins.isEmpty()) return;
        float front = shelf(level.method_8510()) + RADIUS;
        for (float[] c : be.coins) c[1] = Math.max(c[1], front);
        // A few relaxation passes: of two touching coins, the one further forward gives way.
        for (int pass = 0; pass < 3; pass++) {
            for (int i = 0; i < be.coins.size(); i++) {
                for (int j = i + 1; j < be.coins.size(); j++) {
                    float[] a = be.coins.get(i);
                    float[] b = be.coins.get(j);
                    float[] back = a[1] <= b[1] ? a : b;
                    float[] ahead = back == a ? b : a;
                    float dx = ahead[0] - back[0];
                    float dz = ahead[1] - back[1];
                    float d = (float) Math.sqrt(dx * dx + dz * dz);
                    if (d >= 2 * RADIUS) continue;
                    float push = 2 * RADIUS - d;
                    if (d < 1e-4f) {
                        // Stacked on the same spot: the front one goes straight ahead.
                        dx = 0;
                        dz = 1;
                        d = 1;
                    }
                    ahead[0] += dx / d * push;
                    ahead[1] += dz / d * push;
                }
            }
        }
        int won = 0;
        boolean fell = false;
        for (int i = be.coins.size() - 1; i >= 0; i--) {
            float[] c = be.coins.get(i);
            if (c[1] > 1 || c[0] < 0 || c[0] > 1) {
                if (c[1] > 1 && c[0] >= 0 && c[0] <= 1) won++;
                be.coins.remove(i);
                fell = true;
            }
        }
        if (won > 0) be.pay(won * COIN_TICKETS);
        if (fell) be.changed();
    }

    /** Into the last player's inventory, or out of the tray when they are gone. */
    private void pay(int tickets) {
        class_3222 p = player == null ? null : field_11863.method_8503().method_3760().method_14602(player);
        if (p != null) {
            ArcadeNetworking.giveTickets(p, tickets);
            ArcadeProgress.won(p, tickets);
        } else {
            class_2248.method_9577(field_11863, field_11867, new class_1799(ArcadeEconomy.prizeItem(), tickets));
        }
        field_11863.method_8396(null, field_11867, class_3417.field_14709, class_3419.field_15245, 0.4f, 1.8f);
    }

    private void changed() {
        method_5431();
        if (field_11863 != null && !field_11863.method_8608()) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        player = input.tag().method_25928("player") ? input.tag().method_25926("player") : null;
        int[] saved = input.getIntArray("coins").orElse(null);
        if (saved == null) return;
        coins.clear();
        for (int i = 0; i + 1 < saved.length; i += 2) coins.add(new float[] {saved[i] / 1000f, saved[i + 1] / 1000f});
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (player != null) output.tag().method_25927("player", player);
        int[] packed = new int[coins.size() * 2];
        for (int i = 0; i < coins.size(); i++) {
            packed[2 * i] = Math.round(coins.get(i)[0] * 1000);
            packed[2 * i + 1] = Math.round(coins.get(i)[1] * 1000);
        }
        output.putIntArray("coins", packed);
    }

    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    public class_2487 method_16887() {
        return method_38244();
    }
}
