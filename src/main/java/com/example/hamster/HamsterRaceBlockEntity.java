package com.example.hamster;

import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;
import com.example.compat.item.DataComponents;
import com.example.network.ArcadeNetworking;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4844;

import org.jetbrains.annotations.Nullable;

/**
 * The race track's state: up to {@link #LANES} entered hamsters and, while a race runs, how far
 * each has got. The first to reach {@link #LENGTH} wins and gets one win added; every hamster then
 * goes back to the player who entered it.
 *
 * @see #use(class_3222)
 */
public class HamsterRaceBlockEntity extends CompatBlockEntity {
    public static final int LANES = 4;
    /** Distance to the finish; a hamster runs 0.6 to 1.8 a tick, so a race takes about 80 ticks. */
    public static final float LENGTH = 100f;

    /**
     * One entered hamster: what its item carried (look packed, wins, plain name, empty when none)
     * and who entered it.
     */
    public record Runner(int look, int wins, String name, UUID owner) {
        public static final Codec<Runner> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("look").forGetter(Runner::look),
                Codec.INT.fieldOf("wins").forGetter(Runner::wins),
                Codec.STRING.fieldOf("name").forGetter(Runner::name),
                class_4844.field_25122.fieldOf("owner").forGetter(Runner::owner)
        ).apply(i, Runner::new));

        /** The hamster as an item again, with {@code extraWins} added to its record. */
        public class_1799 toStack(int extraWins) {
            return HamsterItem.stack(HamsterLook.unpack(look), name.isEmpty() ? null : class_2561.method_43470(name), wins + extraWins);
        }
    }

    private final Runner[] lanes = new Runner[LANES];
    private final float[] progress = new float[LANES];
    private boolean racing;

    public HamsterRaceBlockEntity(class_2338 pos, class_2680 state) {
        super(ModHamsters.RACE_TRACK_ENTITY, pos, state);
    }

    /** The hamster in a lane, or null when the lane is free. */
    @Nullable
    public Runner lane(int lane) {
        return lanes[lane];
    }

    /** How far the lane's hamster has run, 0 to {@link #LENGTH}. */
    public float progress(int lane) {
        return progress[lane];
    }

    public boolean racing() {
        return racing;
    }

    /**
     * A hamster in the main hand enters a free lane; sneaking takes your own hamsters back; any
     * other click starts the race once two or more hamsters are entered.
     */
    public void use(class_3222 player) {
        if (!(field_11863 instanceof class_3218 level)) return;
        if (racing) {
            hint(player, "minigamesarcade.hamster_race.running");
            return;
        }
        class_1799 held = player.method_6047();
        if (held.method_7909() instanceof HamsterItem) {
            int free = -1;
            for (int i = 0; i < LANES && free < 0; i++) if (lanes[i] == null) free = i;
            if (free < 0) {
                hint(player, "minigamesarcade.hamster_race.full");
                return;
            }
            // As in the cage, a mystery hamster gets its fur rolled when it is entered.
            class_2561 custom = held.get(DataComponents.CUSTOM_NAME);
            lanes[free] = new Runner(HamsterItem.look(held, level.method_8409()).pack(), held.getOrDefault(ModHamsters.WINS, 0),
                    custom == null ? "" : custom.getString(), player.method_5667());
            held.method_7934(1);
            level.method_8396(null, field_11867, class_3417.field_14693, class_3419.field_15245, 0.8F, 1.8F);
        } else if (player.method_5715()) {
            boolean any = false;
            for (int i = 0; i < LANES; i++) {
                if (lanes[i] != null && lanes[i].owner().equals(player.method_5667())) {
                    ArcadeNetworking.giveStack(player, lanes[i].toStack(0));
                    lanes[i] = null;
                    any = true;
                }
            }
            if (!any) return;
        } else {
            int entered = 0;
            for (Runner runner : lanes) if (runner != null) entered++;
            if (entered < 2) {
                hint(player, "minigamesarcade.hamster_race.need_two");
                return;
            }
            racing = true;
            Arrays.fill(progress, 0f);
            level.method_8396(null, field_11867, class_3417.field_14622.comp_349(), class_3419.field_15245, 1.0F, 1.2F);
        }
        sync(level);
    }

    /** One race tick on the server: every runner moves on, and the leader at the finish wins. */
    public void tick() {
        if (!racing || !(field_11863 instanceof class_3218 level)) return;
        int leader = -1;
        for (int i = 0; i < LANES; i++) {
            if (lanes[i] == null) continue;
            progress[i] = Math.min(LENGTH, progress[i] + 0.6f + level.method_8409().method_43057() * 1.2f);
            // Ties go to the lower lane, since only a strictly greater progress takes the lead.
            if (leader < 0 || progress[i] > progress[leader]) leader = i;
        }
        if (leader < 0) {
            racing = false;
        } else if (progress[leader] >= LENGTH) {
            finish(level, leader);
        } else if (level.method_8510() % 5 != 0) {
            // Clients get the positions every fifth tick, enough to animate between.
            return;
        }
        sync(level);
    }

    private void finish(class_3218 level, int winner) {
        Runner won = lanes[winner];
        class_2561 name = won.name().isEmpty()
                ? class_2561.method_43471("minigamesarcade.hamster.fur." + HamsterLook.FURS[HamsterLook.unpack(won.look()).fur()])
                : class_2561.method_43470(won.name());
        for (int i = 0; i < LANES; i++) {
            if (lanes[i] == null) continue;
            class_3222 owner = level.method_8503().method_3760().method_14602(lanes[i].owner());
            if (owner != null) {
                owner.method_7353(class_2561.method_43469("minigamesarcade.hamster_race.winner", name).method_27692(class_124.field_1065), true);
            }
            // The winner's stack carries its new win; the others go back as they came.
            giveBack(level, owner, lanes[i].toStack(i == winner ? 1 : 0));
            lanes[i] = null;
        }
        racing = false;
        level.method_8396(null, field_11867, class_3417.field_14709, class_3419.field_15245, 0.8F, 1.6F);
    }

    /** To the owner when online nearby in this level (within 32 blocks), otherwise dropped here. */
    private void giveBack(class_3218 level, @Nullable class_3222 owner, class_1799 stack) {
        if (owner != null && owner.method_37908() == level && owner.method_5707(class_243.method_24953(field_11867)) < 32 * 32) {
            ArcadeNetworking.giveStack(owner, stack);
        } else {
            class_2248.method_9577(level, field_11867, stack);
        }
    }

    private static void hint(class_3222 player, String key) {
        player.method_7353(class_2561.method_43471(key).method_27692(class_124.field_1080), true);
    }

    private void sync(class_3218 level) {
        this.method_5431();
        level.method_8413(field_11867, method_11010(), method_11010(), 2);
    }

    @Override
    public void preRemoveSideEffects(class_2338 pos, class_2680 state) {
        // Entered hamsters drop as items, without a win, even mid-race. Clearing the lanes means a
        // second call drops nothing.
        if (field_11863 == null || field_11863.method_8608()) return;
        for (int i = 0; i < LANES; i++) {
            if (lanes[i] != null) class_2248.method_9577(field_11863, pos, lanes[i].toStack(0));
            lanes[i] = null;
        }
        racing = false;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        racing = input.getBooleanOr("racing", false);
        for (int i = 0; i < LANES; i++) {
            lanes[i] = input.read("lane" + i, Runner.CODEC).orElse(null);
            progress[i] = input.getFloatOr("progress" + i, 0f);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("racing", racing);
        for (int i = 0; i < LANES; i++) {
            output.storeNullable("lane" + i, Runner.CODEC, lanes[i]);
            output.putFloat("progress" + i, progress[i]);
        }
    }

    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    public class_2487 method_16887() {
        return method_38244();
    }
}
