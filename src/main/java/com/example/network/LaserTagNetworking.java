/*
 * Defines the laser tag packet protocol: one client-to-server action message, six server-to-client
 * messages (lobby listing, a player's own state, per-entity team and flag lists, beam visuals, a
 * timed colour on one entity, and game events), and the int codes these carry. register() puts
 * every type in the play-phase registry for its direction. It also installs a receiver that
 * forwards each action, together with the sending player, to LaserTagManager.action on the
 * server's executor. The hand-written codecs write and read fields in one fixed order, so a
 * payload's encoder and decoder must always change together.
 */
package com.example.network;

import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;
import com.example.lasertag.LaserTagManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class LaserTagNetworking {
    /**
     * Action codes run from 1 through 11; 0 matches none of them.
     */
    public static final int A_JOIN_RED = 1, A_JOIN_BLUE = 2, A_JOIN_FFA = 3, A_LEAVE = 4, A_MODE = 5,
            A_LIVES = 6, A_TIME = 7, A_RADIUS = 8, A_START = 9, A_STOP = 10, A_REFRESH = 11;
    /**
     * Phase codes run from 0 through 4, with P_NONE as 0.
     */
    public static final int P_NONE = 0, P_LOBBY = 1, P_COUNTDOWN = 2, P_RUNNING = 3, P_ENDED = 4;
    /**
     * Event codes run from 1 through 10, which leaves 0 free.
     */
    public static final int E_HIT = 1, E_TAG = 2, E_RECHARGED = 3, E_OVERHEAT = 4, E_OUT = 5,
            E_DENIED = 6, E_END = 7, E_COUNT = 8, E_GO = 9, E_LEFT = 10;
    /**
     * The flag values are distinct powers of two, so several can be combined into one int with
     * bitwise OR. For example, disabled plus shield is 1 | 4 = 5, and a single flag is tested with
     * (flags & F_SHIELD) != 0.
     */
    public static final int F_DISABLED = 1, F_OUT = 2, F_SHIELD = 4, F_GLOW = 8;

    private static class_2960 id(String path) { return new class_2960("minigamesarcade", path); }

    /**
     * One lobby row. It has no codec of its own and is written field by field inside
     * LobbyPayload's codec.
     */
    public record Entry(String name, int team, boolean ready, int lives, int tags, boolean out) {}

    public record ActionPayload(class_2338 pos, int action, int value) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ActionPayload> TYPE = new CustomPacketPayload.Type<>(id("laser_tag_action"));
        /**
         * Fields go in the order pos, action, value; value uses INT rather than VAR_INT.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ActionPayload> CODEC = StreamCodec.composite(ByteBufCodecs.BLOCK_POS, ActionPayload::pos, ByteBufCodecs.VAR_INT, ActionPayload::action, ByteBufCodecs.INT, ActionPayload::value, ActionPayload::new);
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record LobbyPayload(class_2338 pos, boolean open, boolean ffa, int lives, int seconds, int radius,
                                int phase, int remaining, int bases, List<Entry> entries) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<LobbyPayload> TYPE = new CustomPacketPayload.Type<>(id("laser_tag_lobby"));
        /**
         * Hand-written codec. The decoder reads exactly the fields the encoder writes, in the same
         * order, and each entry is a fixed run of six fields after a count.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, LobbyPayload> CODEC = StreamCodec.of((buf, p) -> {
            ByteBufCodecs.BLOCK_POS.encode(buf, p.pos);
            buf.writeBoolean(p.open);
            buf.writeBoolean(p.ffa);
            buf.method_10804(p.lives);
            buf.method_10804(p.seconds);
            buf.method_10804(p.radius);
            buf.method_10804(p.phase);
            // remaining and bases are clamped, so a negative value is written as 0. lives,
            // seconds, radius and phase are written without clamping.
            buf.method_10804(Math.max(0, p.remaining));
            buf.method_10804(Math.max(0, p.bases));
            // The entry count comes before the entries so the decoder knows how many six-field
            // runs follow.
            buf.method_10804(p.entries.size());
            for (Entry e : p.entries) {
                // The 40 passed here must match the 40 passed to the read of the name in the
                // decoder.
                buf.method_10788(e.name, 40);
                buf.method_10804(e.team);
                buf.writeBoolean(e.ready);
                buf.method_10804(Math.max(0, e.lives));
                buf.method_10804(Math.max(0, e.tags));
                buf.writeBoolean(e.out);
            }
        }, buf -> {
            class_2338 pos = ByteBufCodecs.BLOCK_POS.decode(buf);
            boolean open = buf.readBoolean();
            boolean ffa = buf.readBoolean();
            int lives = buf.method_10816();
            int seconds = buf.method_10816();
            int radius = buf.method_10816();
            int phase = buf.method_10816();
            int remaining = buf.method_10816();
            int bases = buf.method_10816();
            // The received count is capped at 64, which bounds the list allocated from a number
            // taken off the wire. A count of 10 reads 10 entries; a count of 200 reads 64.
            int n = Math.min(64, buf.method_10816());
            List<Entry> entries = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                // Java evaluates constructor arguments left to right, so these six reads run in
                // the same order as the six writes for each entry.
                entries.add(new Entry(buf.method_10800(40), buf.method_10816(), buf.readBoolean(),
                        buf.method_10816(), buf.method_10816(), buf.readBoolean()));
            }
            return new LobbyPayload(pos, open, ffa, lives, seconds, radius, phase, remaining, bases, entries);
        });
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record StatePayload(class_2338 pos, int phase, boolean ffa, boolean practice, int team, int lives,
                                int maxLives, boolean out, int disabledTicks, int shieldTicks, int remainingTicks,
                                int countdownTicks, int tags, int aliveA, int aliveB, class_2338 base,
                                boolean hasBase) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<StatePayload> TYPE = new CustomPacketPayload.Type<>(id("laser_tag_state"));
        /**
         * Seventeen components are written in declaration order. Every int except phase and team
         * is clamped to zero or above, so a shieldTicks of -3 arrives as 0.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, StatePayload> CODEC = StreamCodec.of((buf, p) -> {
            ByteBufCodecs.BLOCK_POS.encode(buf, p.pos);
            buf.method_10804(p.phase);
            buf.writeBoolean(p.ffa);
            buf.writeBoolean(p.practice);
            buf.method_10804(p.team);
            buf.method_10804(Math.max(0, p.lives));
            buf.method_10804(Math.max(0, p.maxLives));
            buf.writeBoolean(p.out);
            buf.method_10804(Math.max(0, p.disabledTicks));
            buf.method_10804(Math.max(0, p.shieldTicks));
            buf.method_10804(Math.max(0, p.remainingTicks));
            buf.method_10804(Math.max(0, p.countdownTicks));
            buf.method_10804(Math.max(0, p.tags));
            buf.method_10804(Math.max(0, p.aliveA));
            buf.method_10804(Math.max(0, p.aliveB));
            // base is written whether or not hasBase is set, so the reader always consumes it and
            // the field layout does not depend on hasBase.
            ByteBufCodecs.BLOCK_POS.encode(buf, p.base);
            buf.writeBoolean(p.hasBase);
        }, buf -> new StatePayload(
                ByteBufCodecs.BLOCK_POS.decode(buf), buf.method_10816(), buf.readBoolean(), buf.readBoolean(),
                buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.readBoolean(), buf.method_10816(),
                buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(),
                buf.method_10816(), ByteBufCodecs.BLOCK_POS.decode(buf), buf.readBoolean()));
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record RosterPayload(class_2338 pos, int[] entityIds, int[] teams, int[] flags) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<RosterPayload> TYPE = new CustomPacketPayload.Type<>(id("laser_tag_roster"));
        /**
         * Writes one count, then an id, team and flags triple for each index. teams and flags are
         * indexed by the same i, so each array must be at least as long as entityIds.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, RosterPayload> CODEC = StreamCodec.of((buf, p) -> {
            ByteBufCodecs.BLOCK_POS.encode(buf, p.pos);
            buf.method_10804(p.entityIds.length);
            for (int i = 0; i < p.entityIds.length; i++) {
                buf.method_10804(p.entityIds[i]);
                buf.method_10804(p.teams[i]);
                buf.method_10804(p.flags[i]);
            }
        }, buf -> {
            class_2338 pos = ByteBufCodecs.BLOCK_POS.decode(buf);
            // Capped at 64 like the lobby entry count. Three parallel arrays of that length are
            // then filled in step, one triple per index.
            int n = Math.min(64, buf.method_10816());
            int[] ids = new int[n], teams = new int[n], flags = new int[n];
            for (int i = 0; i < n; i++) {
                ids[i] = buf.method_10816();
                teams[i] = buf.method_10816();
                flags[i] = buf.method_10816();
            }
            return new RosterPayload(pos, ids, teams, flags);
        });
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record BeamPayload(int shooter, float fx, float fy, float fz, float tx, float ty, float tz,
                               int color, boolean hit) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<BeamPayload> TYPE = new CustomPacketPayload.Type<>(id("laser_tag_beam"));
        /**
         * The shooter goes first, then the six floats in component order, then color as a
         * four-byte writeInt, then the hit flag. The decoder below reads them back in the same
         * order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, BeamPayload> CODEC = StreamCodec.of((buf, p) -> {
            buf.method_10804(p.shooter);
            buf.writeFloat(p.fx); buf.writeFloat(p.fy); buf.writeFloat(p.fz);
            buf.writeFloat(p.tx); buf.writeFloat(p.ty); buf.writeFloat(p.tz);
            buf.writeInt(p.color);
            buf.writeBoolean(p.hit);
        }, buf -> new BeamPayload(buf.method_10816(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readInt(), buf.readBoolean()));
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record FlashPayload(int entityId, int color, int ticks) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<FlashPayload> TYPE = new CustomPacketPayload.Type<>(id("laser_tag_flash"));
        /**
         * Three field pairs: entityId and ticks as VAR_INT, and color as INT.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, FlashPayload> CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT, FlashPayload::entityId, ByteBufCodecs.INT, FlashPayload::color, ByteBufCodecs.VAR_INT, FlashPayload::ticks, FlashPayload::new);
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record EventPayload(int kind, int value, int value2, String text) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<EventPayload> TYPE = new CustomPacketPayload.Type<>(id("laser_tag_event"));
        /**
         * text is limited through stringUtf8(64). kind uses VAR_INT, while value and value2 use
         * INT.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, EventPayload> CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT, EventPayload::kind, ByteBufCodecs.INT, EventPayload::value, ByteBufCodecs.INT, EventPayload::value2, ByteBufCodecs.stringUtf8(64), EventPayload::text, EventPayload::new);
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Builds an EventPayload from the four arguments and sends it to just the given player.
     */
    public static void event(class_3222 player, int kind, int value, int value2, String text) {
        ServerPlayNetworking.send(player, new EventPayload(kind, value, value2, text));
    }

    private LaserTagNetworking() {}

    public static void register() {
        PayloadTypeRegistry.playC2S().register(ActionPayload.TYPE, ActionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(LobbyPayload.TYPE, LobbyPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StatePayload.TYPE, StatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(RosterPayload.TYPE, RosterPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BeamPayload.TYPE, BeamPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(EventPayload.TYPE, EventPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(FlashPayload.TYPE, FlashPayload.CODEC);
        // The receiver takes the player from the context immediately, then hands the call to the
        // server's executor with execute, so LaserTagManager.action runs as a queued server task
        // rather than inside the receiver callback. pos, action and value are passed through
        // unchecked at this point.
        ServerPlayNetworking.registerGlobalReceiver(ActionPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> LaserTagManager.action(player, payload.pos(), payload.action(), payload.value()));
        });
    }
}
