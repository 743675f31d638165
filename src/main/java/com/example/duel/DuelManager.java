package com.example.duel;

import com.example.arcade.ArcadeGame;
import com.example.arcade.ArcadeProgress;
import com.example.compat.net.ServerPlayNetworking;
import com.example.network.ArcadeNetworking;
import com.example.network.DuelNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

/**
 * Player-against-player duels. A challenge waits for the other player to challenge back (same
 * game, same place), which accepts it: both pay the game's stake, the match counts down and the
 * server runs it. The one duel game is a reaction duel: after a random wait a cue lights, the
 * first to press after it takes the round, pressing before it gives the round away; first to
 * three wins the pot. Leaving or disconnecting forfeits.
 */
public final class DuelManager {
    /** The games that can be dueled: the reaction duel, staked like a Reaction Rush play. */
    public static final String REACTION = ArcadeGame.REACTION_RUSH.id();
    /** Input actions. */
    public static final int ACTION_PRESS = 1;
    /** Round phases, the first byte of the state data. */
    public static final int PH_WAIT = 0, PH_CUE = 1, PH_PAUSE = 2;
    /** End reasons. */
    public static final int R_FINISH = 0, R_LEFT = 1, R_DISCONNECT = 2, R_TIMEOUT = 3;
    private static final int WIN_SCORE = 3;
    private static final int CHALLENGE_TICKS = 600, COUNTDOWN_TICKS = 60, CUE_TICKS = 60, PAUSE_TICKS = 30;
    /** A match that drags on is ended by points after two minutes. */
    private static final int MAX_TICKS = 2400;
    private static final String KEY = "minigamesarcade.duel.";

    private record Challenge(UUID from, UUID to, class_2338 pos, String game, int expires) {}

    private static final class Match {
        final int id;
        final MinecraftServer server;
        final String game;
        final class_2338 pos;
        final UUID[] players;
        final int[] paid = new int[2];
        final int[] score = new int[2];
        int countdown = COUNTDOWN_TICKS, phase = PH_WAIT, timer, age;
        /** Round result: 0 none yet, else winning side + 1. */
        int last;
        boolean falseStart;

        Match(int id, MinecraftServer server, String game, class_2338 pos, UUID p0, UUID p1) {
            this.id = id;
            this.server = server;
            this.game = game;
            this.pos = pos;
            this.players = new UUID[]{p0, p1};
        }

        byte[] data() {
            return new byte[]{(byte) phase, (byte) score[0], (byte) score[1], (byte) last, (byte) (falseStart ? 1 : 0)};
        }
    }

    private static final Map<UUID, Challenge> CHALLENGES = new HashMap<>();
    private static final Map<Integer, Match> MATCHES = new HashMap<>();
    private static final Map<UUID, Match> BY_PLAYER = new HashMap<>();
    private static final class_5819 RANDOM = class_5819.method_43047();
    private static int nextId = 1;

    private DuelManager() {}

    /** Hooks the duel tick and forfeits on disconnect. */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(DuelManager::tick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 player = handler.field_14140;
            CHALLENGES.values().removeIf(c -> c.from.equals(player.method_5667()) || c.to.equals(player.method_5667()));
            Match m = BY_PLAYER.get(player.method_5667());
            if (m != null) end(m, side(m, player) ^ 1, R_DISCONNECT);
        });
    }

    /** Challenges target, or accepts when target already challenged the player to the same duel. */
    public static void challenge(class_3222 player, class_2338 pos, String game, UUID target) {
        MinecraftServer server = player.method_37908().method_8503();
        class_3222 other = server.method_3760().method_14602(target);
        if (!game.equals(REACTION)) {
            DuelNetworking.notice(player, KEY + "unknown_game", game, true);
            return;
        }
        if (target.equals(player.method_5667())) {
            DuelNetworking.notice(player, KEY + "self", "", true);
            return;
        }
        if (other == null || other.method_37908() != player.method_37908()) {
            DuelNetworking.notice(player, KEY + "offline", "", true);
            return;
        }
        for (class_3222 p : new class_3222[]{player, other}) {
            if (BY_PLAYER.containsKey(p.method_5667())) {
                DuelNetworking.notice(player, KEY + "busy", name(p), true);
                return;
            }
        }
        Challenge back = CHALLENGES.get(target);
        if (back != null && back.to.equals(player.method_5667()) && back.game.equals(game) && back.pos.equals(pos)) {
            CHALLENGES.remove(target);
            CHALLENGES.remove(player.method_5667());
            start(server, other, player, game, back.pos);
            return;
        }
        // A new challenge replaces the player's previous one.
        CHALLENGES.put(player.method_5667(), new Challenge(player.method_5667(), target, pos.method_10062(), game,
                server.method_3780() + CHALLENGE_TICKS));
        DuelNetworking.notice(player, KEY + "sent", name(other), false);
        DuelNetworking.notice(other, KEY + "challenged", name(player), false);
    }

    /** A button press in a running match; anything outside the player's own match is ignored. */
    public static void input(class_3222 player, int match, int action, int value) {
        Match m = MATCHES.get(match);
        if (m == null || m != BY_PLAYER.get(player.method_5667()) || m.countdown > 0 || action != ACTION_PRESS) return;
        int side = side(m, player);
        if (m.phase == PH_WAIT) {
            // Too early: the round goes to the other side.
            round(m, side ^ 1, true);
        } else if (m.phase == PH_CUE) {
            round(m, side, false);
        }
    }

    /** Leaving a match forfeits it. */
    public static void leave(class_3222 player, int match) {
        Match m = MATCHES.get(match);
        if (m != null && m == BY_PLAYER.get(player.method_5667())) end(m, side(m, player) ^ 1, R_LEFT);
    }

    private static void start(MinecraftServer server, class_3222 p0, class_3222 p1, String game, class_2338 pos) {
        Match m = new Match(nextId++, server, game, pos, p0.method_5667(), p1.method_5667());
        int stake = ArcadeGame.REACTION_RUSH.cost();
        class_3222[] both = {p0, p1};
        for (int i = 0; i < 2; i++) {
            // Creative players duel for free; a player who cannot pay calls the duel off.
            if (both[i].method_31549().field_7477) continue;
            if (!ArcadeNetworking.payPlay(both[i], stake)) {
                if (i == 1 && m.paid[0] > 0) ArcadeNetworking.refundTokens(p0, m.paid[0]);
                DuelNetworking.notice(p0, KEY + "no_tokens", name(both[i]), true);
                DuelNetworking.notice(p1, KEY + "no_tokens", name(both[i]), true);
                return;
            }
            m.paid[i] = stake;
        }
        MATCHES.put(m.id, m);
        BY_PLAYER.put(p0.method_5667(), m);
        BY_PLAYER.put(p1.method_5667(), m);
        for (int i = 0; i < 2; i++) {
            ServerPlayNetworking.send(both[i], new DuelNetworking.StartPayload(m.id, game, i, name(p0), name(p1), pos));
        }
        send(m);
    }

    private static void tick(MinecraftServer server) {
        int now = server.method_3780();
        for (Challenge c : new ArrayList<>(CHALLENGES.values())) {
            if (now < c.expires) continue;
            CHALLENGES.remove(c.from);
            class_3222 from = server.method_3760().method_14602(c.from);
            class_3222 to = server.method_3760().method_14602(c.to);
            if (from != null) DuelNetworking.notice(from, KEY + "expired", to == null ? "" : name(to), true);
        }
        for (Match m : new ArrayList<>(MATCHES.values())) {
            if (m.server != server) {
                // Left over from an earlier server in the same JVM.
                MATCHES.remove(m.id);
                BY_PLAYER.values().removeIf(v -> v == m);
                continue;
            }
            if (m.countdown > 0) {
                if (--m.countdown == 0) m.timer = cueDelay();
                if (m.countdown % 20 == 0) send(m);
                continue;
            }
            if (++m.age >= MAX_TICKS) {
                end(m, m.score[0] > m.score[1] ? 0 : m.score[1] > m.score[0] ? 1 : -1, R_TIMEOUT);
                continue;
            }
            if (--m.timer > 0) continue;
            if (m.phase == PH_WAIT) {
                m.phase = PH_CUE;
                m.timer = CUE_TICKS;
                send(m);
            } else if (m.phase == PH_CUE) {
                // Nobody pressed: the round is replayed.
                m.last = 0;
                m.falseStart = false;
                m.phase = PH_PAUSE;
                m.timer = PAUSE_TICKS;
                send(m);
            } else if (m.score[0] >= WIN_SCORE || m.score[1] >= WIN_SCORE) {
                end(m, m.score[0] >= WIN_SCORE ? 0 : 1, R_FINISH);
            } else {
                m.phase = PH_WAIT;
                m.timer = cueDelay();
                send(m);
            }
        }
    }

    private static void round(Match m, int winner, boolean falseStart) {
        m.score[winner]++;
        m.last = winner + 1;
        m.falseStart = falseStart;
        m.phase = PH_PAUSE;
        m.timer = PAUSE_TICKS;
        send(m);
    }

    /** Settles the match: the pot to the winner, each stake back on a draw. */
    private static void end(Match m, int winner, int reason) {
        MATCHES.remove(m.id);
        BY_PLAYER.remove(m.players[0], m);
        BY_PLAYER.remove(m.players[1], m);
        int pot = m.paid[0] + m.paid[1];
        for (int i = 0; i < 2; i++) {
            class_3222 p = m.server.method_3760().method_14602(m.players[i]);
            if (p == null) continue;
            if (i == winner) {
                if (pot > 0) ArcadeNetworking.refundTokens(p, pot);
                p.method_7281(ArcadeProgress.DUELS_WON);
            } else if (winner < 0 && m.paid[i] > 0) {
                ArcadeNetworking.refundTokens(p, m.paid[i]);
            }
            ServerPlayNetworking.send(p, new DuelNetworking.EndPayload(m.id, winner, reason,
                    winner < 0 ? 0 : pot, true, m.score[0], m.score[1]));
        }
    }

    private static void send(Match m) {
        DuelNetworking.StatePayload state = new DuelNetworking.StatePayload(m.id, (m.countdown + 19) / 20, m.data());
        for (UUID id : m.players) {
            class_3222 p = m.server.method_3760().method_14602(id);
            if (p != null) ServerPlayNetworking.send(p, state);
        }
    }

    /** Ticks before the cue: one to four and a half seconds, so it cannot be timed. */
    private static int cueDelay() {
        return 20 + RANDOM.method_43048(70);
    }

    private static int side(Match m, class_3222 player) {
        return m.players[0].equals(player.method_5667()) ? 0 : 1;
    }

    private static String name(class_3222 player) {
        return player.method_5477().getString();
    }
}
