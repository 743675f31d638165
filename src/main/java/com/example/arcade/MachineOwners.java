package com.example.arcade;

import com.example.compat.CompatSavedData;
import com.example.compat.SavedDataType;
import com.example.item.OwnerKeyItem;
import com.example.network.ArcadeNetworking;
import com.example.network.OwnerNetworking;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4284;
import net.minecraft.class_4844;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Machine ownership. Using the owner key on an unowned machine claims it; on one's own machine it
 * opens the owner panel. Each owned machine keeps a price multiplier and a till of the tokens paid
 * to play it, which the owner collects from the panel. Kept in saved data on the overworld, keyed
 * by dimension and the machine's primary position.
 */
public final class MachineOwners {
    /** Highest price multiplier an owner may set; 1 is the machine's normal price. */
    public static final int MAX_MULT = 5;

    private MachineOwners() {}

    /** One owned machine. Mutable: the panel reads the fields directly. */
    public static final class Machine {
        static final Codec<Machine> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                class_4844.field_25122.fieldOf("owner").forGetter(m -> m.owner),
                Codec.STRING.optionalFieldOf("name", "").forGetter(m -> m.name),
                Codec.INT.optionalFieldOf("mult", 1).forGetter(m -> m.mult),
                Codec.INT.optionalFieldOf("till", 0).forGetter(m -> m.till),
                Codec.INT.optionalFieldOf("earned", 0).forGetter(m -> m.earned),
                Codec.INT.optionalFieldOf("plays", 0).forGetter(m -> m.plays)
        ).apply(inst, Machine::new));

        public final UUID owner;
        /** The owner's name when claimed, shown on the panel (player names fit its 64 chars). */
        public String name;
        public int mult;
        /** Tokens waiting to be collected. */
        public int till;
        /** Tokens ever paid into the till. */
        public int earned;
        public int plays;

        Machine(UUID owner, String name, int mult, int till, int earned, int plays) {
            this.owner = owner;
            this.name = name;
            this.mult = mult;
            this.till = till;
            this.earned = earned;
            this.plays = plays;
        }
    }

    /** The machines by "dimension|packed primary position". */
    private static final class Data extends CompatSavedData {
        static final Codec<Data> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.unboundedMap(Codec.STRING, Machine.CODEC)
                        .optionalFieldOf("machines", Map.of()).forGetter(d -> d.machines)
        ).apply(inst, Data::new));

        static final SavedDataType<Data> TYPE = new SavedDataType<>(
                new class_2960("minigamesarcade", "arcade_machine_owners"),
                Data::new, CODEC, class_4284.field_19219);

        final Map<String, Machine> machines = new HashMap<>();

        Data() {}

        Data(Map<String, Machine> machines) {
            this.machines.putAll(machines);
        }
    }

    private static Data data(MinecraftServer server) {
        return CompatSavedData.get(server.method_30002().method_17983(), Data.TYPE);
    }

    private static String key(class_3218 level, class_2338 primary) {
        return level.method_27983().method_29177() + "|" + primary.method_10063();
    }

    /** The machine's main block; any block of a multi-block machine leads to the same entry. */
    private static class_2338 primary(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        return (AmbientMusic.isMachine(state) ? AmbientMusic.primary(state, pos) : pos).method_10062();
    }

    /** Installs the owner key's use on machines. */
    public static void register() {
        UseBlockCallback.EVENT.register(MachineOwners::onUse);
    }

    /**
     * The owner key on a machine claims it when unowned and opens the panel for its owner. Another
     * player's machine is refused. Either way the machine itself does not open.
     */
    private static class_1269 onUse(class_1657 player, class_1937 world, class_1268 hand, class_3965 hit) {
        if (player.method_7325() || !(player.method_5998(hand).method_7909() instanceof OwnerKeyItem)) {
            return class_1269.field_5811;
        }
        class_2338 clicked = hit.method_17777();
        if (!AmbientMusic.isMachine(world.method_8320(clicked))) return class_1269.field_5811;
        // The client answers the same way, so it does not open the machine's own screen.
        if (!(world instanceof class_3218 level) || !(player instanceof class_3222 sp)) return class_1269.field_5812;
        class_2338 primary = primary(level, clicked);
        Data data = data(level.method_8503());
        String key = key(level, primary);
        Machine m = data.machines.get(key);
        if (m == null) {
            m = new Machine(sp.method_5667(), sp.method_5477().getString(), 1, 0, 0, 0);
            data.machines.put(key, m);
            data.method_80();
            sp.method_7353(class_2561.method_43471("minigamesarcade.owner.claimed").method_27692(class_124.field_1060), true);
        } else if (!m.owner.equals(sp.method_5667())) {
            sp.method_7353(class_2561.method_43469("minigamesarcade.owner.not_yours", m.name)
                    .method_27692(class_124.field_1061), true);
            return class_1269.field_5812;
        }
        OwnerNetworking.sendPanel(sp, primary, level.method_8320(primary), m);
        return class_1269.field_5812;
    }

    /**
     * One panel action by the machine's owner, within reach. PRICE sets the multiplier
     * (1..{@link #MAX_MULT}), COLLECT pays the till out in tokens, RELEASE pays it out and gives
     * the machine up. Returns false when refused, and for a release, since both close the panel;
     * otherwise the panel is refreshed.
     */
    public static boolean act(class_3222 player, class_2338 pos, int action, int value) {
        class_3218 level = player.method_51469();
        if (!level.method_8477(pos)) return false;
        class_2338 primary = primary(level, pos);
        if (!ArcadeNetworking.inReach(player, primary)) return false;
        Data data = data(level.method_8503());
        String key = key(level, primary);
        Machine m = data.machines.get(key);
        if (m == null || !m.owner.equals(player.method_5667())) return false;
        switch (action) {
            case OwnerNetworking.ACTION_PRICE -> {
                if (value < 1 || value > MAX_MULT) return false;
                m.mult = value;
            }
            case OwnerNetworking.ACTION_COLLECT -> collect(player, m);
            case OwnerNetworking.ACTION_RELEASE -> {
                collect(player, m);
                data.machines.remove(key);
                data.method_80();
                player.method_7353(class_2561.method_43471("minigamesarcade.owner.released"), true);
                return false;
            }
            default -> {
                return false;
            }
        }
        data.method_80();
        OwnerNetworking.sendPanel(player, primary, level.method_8320(primary), m);
        return true;
    }

    private static void collect(class_3222 player, Machine m) {
        if (m.till > 0) {
            ArcadeNetworking.giveItems(player, ArcadeEconomy.playItem(), m.till);
            m.till = 0;
        }
    }

    /** Chat lines listing the player's machines (every dimension) with multiplier and till. */
    public static void summary(class_3222 player) {
        Map<String, Machine> mine = new TreeMap<>();
        int till = 0;
        for (Map.Entry<String, Machine> e : data(player.method_37908().method_8503()).machines.entrySet()) {
            if (e.getValue().owner.equals(player.method_5667())) {
                mine.put(e.getKey(), e.getValue());
                till += e.getValue().till;
            }
        }
        if (mine.isEmpty()) {
            player.method_7353(class_2561.method_43471("minigamesarcade.owner.summary.none").method_27692(class_124.field_1080), false);
            return;
        }
        player.method_7353(class_2561.method_43469("minigamesarcade.owner.summary", mine.size(), till)
                .method_27692(class_124.field_1065), false);
        for (Map.Entry<String, Machine> e : mine.entrySet()) {
            int bar = e.getKey().lastIndexOf('|');
            class_2338 p = class_2338.method_10092(Long.parseLong(e.getKey().substring(bar + 1)));
            Machine m = e.getValue();
            player.method_7353(class_2561.method_43469("minigamesarcade.owner.summary.line",
                    e.getKey().substring(0, bar), p.method_10263(), p.method_10264(), p.method_10260(),
                    m.mult, m.till, m.plays).method_27692(class_124.field_1080), false);
        }
    }

    /** The owned machine at pos (any of its blocks), or null. */
    @Nullable
    public static Machine machine(class_3218 level, class_2338 pos) {
        return data(level.method_8503()).machines.get(key(level, primary(level, pos)));
    }

    /** The tokens a play costs on the machine at pos: its owner's multiplier times the base price. */
    public static int price(class_3218 level, class_2338 pos, int base) {
        Machine m = machine(level, pos);
        return m == null ? base : base * m.mult;
    }

    /**
     * A play started on the machine at pos (any of its blocks): counted, and the tokens it paid
     * go to the till. Nothing happens for an unowned machine. Free plays pass 0 tokens.
     */
    public static void credit(class_3218 level, class_2338 pos, int tokens) {
        Data data = data(level.method_8503());
        Machine m = data.machines.get(key(level, primary(level, pos)));
        if (m == null) return;
        m.plays++;
        if (tokens > 0) {
            m.till += tokens;
            m.earned += tokens;
        }
        data.method_80();
    }
}
