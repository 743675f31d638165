package com.example.lasertag;

import static com.example.network.LaserTagNetworking.*;

import com.example.ModLaserTag;
import com.example.arcade.ArcadeGlobalScoresSavedData;
import com.example.arcade.ArcadePlayerBestsSavedData;
import com.example.compat.net.ServerPlayNetworking;
import com.example.network.LaserTagNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Runs laser tag: one lobby and round per console (dimension and position), kept in memory only.
 * Players join a side (or free-for-all) at the console, the round counts down, runs for the set
 * time and ends when one side (or one player) is left or the time is up. A tagged player is
 * powered down for a few seconds, then shielded; a gun that is fired too fast overheats. The
 * server decides every hit and sends lobby, HUD, roster, beam, flash and event payloads.
 */
public final class LaserTagManager {
	static final int DEFAULT_LIVES = 5, DEFAULT_SECONDS = 180, DEFAULT_RADIUS = 24;
	/** Team number of a free-for-all player; RED and BLUE use their ordinals. */
	public static final int FFA_TEAM = 2;
	/** The lobby and roster codecs read at most 64 entries, so a game never holds more players. */
	private static final int MAX_PLAYERS = 64;
	private static final int COUNTDOWN_TICKS = 100, END_TICKS = 100;
	private static final int DISABLED_TICKS = 60, SHIELD_TICKS = 40;
	private static final int HEAT_PER_SHOT = 20, MAX_HEAT = 100, COOLING = 2, OVERHEAT_TICKS = 60;
	private static final double RANGE = 48.0;
	private static final int FFA_COLOR = 0xFF40FF60;
	/** Board read by the stats book as a wins row. */
	private static final String BOARD = "laser_tag";

	private record Key(class_5321<class_1937> dimension, class_2338 pos) {}

	private static final class Member {
		final UUID id;
		final String name;
		int team;
		int lives, tags, disabled, shield, heat, overheated;
		boolean out;

		Member(UUID id, String name, int team) {
			this.id = id;
			this.name = name;
			this.team = team;
		}
	}

	private static final class Game {
		final Key key;
		final class_3218 level;
		final Map<UUID, Member> members = new LinkedHashMap<>();
		/** Players who opened this lobby and get its updates without having joined. */
		final Set<UUID> viewers = new HashSet<>();
		boolean ffa, practice;
		int lives, seconds, radius;
		int phase = P_LOBBY;
		/** Ticks left of the countdown, the round or the results, by phase. */
		int timer;

		Game(Key key, class_3218 level) {
			this.key = key;
			this.level = level;
		}
	}

	private static final Map<Key, Game> GAMES = new HashMap<>();

	private LaserTagManager() {}

	/** Hooks the manager's server tick; called once from mod initialisation. */
	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(LaserTagManager::tick);
	}

	static int clampLives(int v) { return Math.max(1, Math.min(20, v)); }
	static int clampSeconds(int v) { return Math.max(30, Math.min(900, v)); }
	static int clampRadius(int v) { return Math.max(8, Math.min(64, v)); }

	/** Opens (or reopens) the console's lobby screen for the player. */
	public static void openLobby(class_3222 player, class_2338 consolePos) {
		Game g = game(player.method_51469(), consolePos.method_10062(), true);
		g.viewers.add(player.method_5667());
		ServerPlayNetworking.send(player, lobby(g, true));
	}

	/** The console is gone: its game ends without a result and every screen and HUD closes. */
	public static void consoleRemoved(class_3218 level, class_2338 pos) {
		Game g = GAMES.remove(new Key(level.method_27983(), pos.method_10062()));
		if (g == null) return;
		g.phase = P_NONE;
		for (class_3222 p : audience(g)) {
			ServerPlayNetworking.send(p, lobby(g, false));
			if (g.members.containsKey(p.method_5667())) ServerPlayNetworking.send(p, cleared(g));
		}
	}

	/** A lobby button from the console screen; refusals answer with {@code E_DENIED}. */
	public static void action(class_3222 player, class_2338 pos, int action, int value) {
		Game g = game(player.method_51469(), pos.method_10062(), false);
		if (g == null) {
			deny(player, "console");
			return;
		}
		g.viewers.add(player.method_5667());
		boolean lobby = g.phase == P_LOBBY || g.phase == P_ENDED;
		switch (action) {
			case A_REFRESH -> {
				ServerPlayNetworking.send(player, lobby(g, false));
				return;
			}
			case A_JOIN_RED, A_JOIN_BLUE, A_JOIN_FFA -> {
				if (!lobby) { deny(player, "running"); return; }
				if (g.ffa != (action == A_JOIN_FFA)) { deny(player, "mode"); return; }
				if (!g.members.containsKey(player.method_5667()) && g.members.size() >= MAX_PLAYERS) { deny(player, "full"); return; }
				// One game at a time: joining here leaves any other console's game.
				for (Game other : new ArrayList<>(GAMES.values())) {
					if (other != g && other.members.containsKey(player.method_5667())) leave(other, player);
				}
				int team = action == A_JOIN_FFA ? FFA_TEAM : action == A_JOIN_RED ? LaserTeam.RED.ordinal() : LaserTeam.BLUE.ordinal();
				g.members.computeIfAbsent(player.method_5667(), id -> new Member(id, clip(player.method_5477().getString(), 40), team)).team = team;
			}
			case A_LEAVE -> {
				if (!g.members.containsKey(player.method_5667())) { deny(player, "not_joined"); return; }
				leave(g, player);
			}
			case A_MODE, A_LIVES, A_TIME, A_RADIUS -> {
				if (!lobby) { deny(player, "running"); return; }
				if (action == A_MODE && g.ffa != (value != 0)) {
					g.ffa = value != 0;
					// Switching mode puts everyone on the new mode's sides, teams alternating.
					int i = 0;
					for (Member m : g.members.values()) m.team = g.ffa ? FFA_TEAM : i++ % 2;
				}
				if (action == A_LIVES) g.lives = clampLives(value);
				if (action == A_TIME) g.seconds = clampSeconds(value);
				if (action == A_RADIUS) g.radius = clampRadius(value);
				if (g.level.method_8321(g.key.pos) instanceof LaserTagConsoleBlockEntity be) {
					be.store(g.ffa, g.lives, g.seconds, g.radius);
				}
			}
			case A_START -> {
				if (!lobby) { deny(player, "running"); return; }
				if (g.members.isEmpty()) { deny(player, "empty"); return; }
				// A lone player gets a practice round; otherwise both teams need someone.
				g.practice = g.members.size() == 1;
				if (!g.ffa && !g.practice && g.members.values().stream().map(m -> m.team).distinct().count() < 2) { deny(player, "teams"); return; }
				for (Member m : g.members.values()) {
					m.lives = g.lives;
					m.tags = m.disabled = m.shield = m.heat = m.overheated = 0;
					m.out = false;
				}
				g.phase = P_COUNTDOWN;
				g.timer = COUNTDOWN_TICKS;
			}
			case A_STOP -> {
				if (lobby) { deny(player, "not_running"); return; }
				g.phase = P_LOBBY;
				for (class_3222 p : online(g)) LaserTagNetworking.event(p, E_END, -1, -1, "");
			}
			default -> {
				deny(player, "unknown");
				return;
			}
		}
		if (g.phase == P_ENDED && action != A_START) g.phase = P_LOBBY;
		broadcast(g);
	}

	/**
	 * Fires the player's gun. Returns whether a shot left the barrel: not outside a running round,
	 * while out, powered down or overheated (the gun then only clicks).
	 */
	static boolean fire(class_3222 player) {
		Game g = gameOf(player);
		Member m = g == null ? null : g.members.get(player.method_5667());
		if (g == null || g.phase != P_RUNNING || m.out || m.disabled > 0 || m.overheated > 0) {
			sound(player, ModLaserTag.EMPTY, 1.0F);
			return false;
		}
		class_243 eye = player.method_33571();
		class_243 end = eye.method_1019(player.method_5828(1.0F).method_1021(RANGE));
		class_3965 wall = g.level.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17558,
				class_3959.class_242.field_1348, player));
		if (wall.method_17783() != class_239.class_240.field_1333) end = wall.method_17784();
		// The nearest opponent whose box the beam crosses before it reaches a wall.
		class_3222 target = null;
		double best = eye.method_1025(end);
		for (class_3222 p : online(g)) {
			Member o = g.members.get(p.method_5667());
			if (p == player || o.out || (!g.ffa && o.team == m.team)) continue;
			Optional<class_243> at = p.method_5829().method_992(eye, end);
			if (at.isPresent() && eye.method_1025(at.get()) < best) {
				best = eye.method_1025(at.get());
				target = p;
			}
		}
		if (target != null) end = eye.method_1019(end.method_1020(eye).method_1029().method_1021(Math.sqrt(best)));
		// Firing gives up the respawn shield.
		m.shield = 0;
		m.heat += HEAT_PER_SHOT;
		int color = color(m.team);
		sound(player, ModLaserTag.SHOT, 1.0F);
		BeamPayload beam = new BeamPayload(player.method_5628(), (float) eye.field_1352, (float) eye.field_1351 - 0.1F,
				(float) eye.field_1350, (float) end.field_1352, (float) end.field_1351, (float) end.field_1350, color, target != null);
		for (class_3222 p : audience(g)) ServerPlayNetworking.send(p, beam);
		if (target != null) tag(g, player, m, target, g.members.get(target.method_5667()), color);
		if (m.heat >= MAX_HEAT) {
			m.overheated = OVERHEAT_TICKS;
			LaserTagNetworking.event(player, E_OVERHEAT, OVERHEAT_TICKS, 0, "");
			sound(player, ModLaserTag.OVERHEAT, 1.0F);
		}
		ServerPlayNetworking.send(player, state(g, m, bases(g)));
		return true;
	}

	/** A hit lands: a powered-down or shielded target shrugs it off. */
	private static void tag(Game g, class_3222 shooter, Member m, class_3222 victim, Member v, int color) {
		if (v.disabled > 0 || v.shield > 0) return;
		v.lives--;
		v.disabled = DISABLED_TICKS;
		m.tags++;
		LaserTagNetworking.event(shooter, E_HIT, victim.method_5628(), m.tags, v.name);
		LaserTagNetworking.event(victim, E_TAG, shooter.method_5628(), v.lives, m.name);
		sound(shooter, ModLaserTag.HIT, 1.2F);
		sound(victim, ModLaserTag.TAGGED, 1.0F);
		sound(victim, ModLaserTag.POWER_DOWN, 1.0F);
		FlashPayload flash = new FlashPayload(victim.method_5628(), color, DISABLED_TICKS);
		for (class_3222 p : audience(g)) ServerPlayNetworking.send(p, flash);
		if (v.lives <= 0) {
			v.out = true;
			v.disabled = 0;
			for (class_3222 p : online(g)) LaserTagNetworking.event(p, E_OUT, victim.method_5628(), shooter.method_5628(), v.name);
		}
		ServerPlayNetworking.send(victim, state(g, v, bases(g)));
	}

	private static void tick(MinecraftServer server) {
		// Games of an earlier server (same JVM) are dropped rather than ticked against the new one.
		GAMES.values().removeIf(g -> g.level.method_8503() != server);
		for (Game g : new ArrayList<>(GAMES.values())) tickGame(g, server);
	}

	private static void tickGame(Game g, MinecraftServer server) {
		boolean changed = false;
		// A member who went offline or left the console's level has left the game.
		for (Member m : new ArrayList<>(g.members.values())) {
			class_3222 p = server.method_3760().method_14602(m.id);
			if (p == null || p.method_37908() != g.level) {
				g.members.remove(m.id);
				left(g, m, p == null ? -1 : p.method_5628());
				changed = true;
			}
		}
		// Viewers who went offline, elsewhere or well away from the arena stop getting updates.
		g.viewers.removeIf(id -> {
			class_3222 p = server.method_3760().method_14602(id);
			return p == null || p.method_37908() != g.level || !inArena(g, p.method_24515(), 16);
		});
		if (g.phase != P_LOBBY && g.members.isEmpty()) {
			g.phase = P_LOBBY;
			changed = true;
		}
		switch (g.phase) {
			case P_COUNTDOWN -> {
				if (g.timer % 20 == 0) {
					for (class_3222 p : online(g)) LaserTagNetworking.event(p, E_COUNT, g.timer / 20, 0, "");
					consoleSound(g, ModLaserTag.COUNTDOWN);
				}
				if (--g.timer <= 0) {
					g.phase = P_RUNNING;
					g.timer = g.seconds * 20;
					for (class_3222 p : online(g)) LaserTagNetworking.event(p, E_GO, g.seconds, 0, "");
					consoleSound(g, ModLaserTag.GO);
					changed = true;
				}
			}
			case P_RUNNING -> {
				for (class_3222 p : online(g)) {
					Member m = g.members.get(p.method_5667());
					if (m.disabled > 0 && --m.disabled == 0) {
						m.shield = SHIELD_TICKS;
						LaserTagNetworking.event(p, E_RECHARGED, 0, 0, "");
						sound(p, ModLaserTag.RECHARGE, 1.0F);
					} else if (m.shield > 0) {
						m.shield--;
					}
					if (m.overheated > 0) {
						if (--m.overheated == 0) {
							m.heat = 0;
							LaserTagNetworking.event(p, E_RECHARGED, 1, 0, "");
							sound(p, ModLaserTag.RECHARGE, 1.4F);
						}
					} else {
						m.heat = Math.max(0, m.heat - COOLING);
					}
				}
				boolean decided = !g.practice && (g.ffa ? alive(g, FFA_TEAM) <= 1 : alive(g, 0) == 0 || alive(g, 1) == 0);
				if (--g.timer <= 0 || decided) {
					end(g, server);
					changed = true;
				}
			}
			case P_ENDED -> {
				if (--g.timer <= 0) {
					g.phase = P_LOBBY;
					changed = true;
				}
			}
			default -> {
			}
		}
		if (changed || server.method_3780() % 20 == 0) broadcast(g);
		else if (g.phase != P_LOBBY && server.method_3780() % 5 == 0) sendPlay(g);
	}

	/** The round is over: picks the winner, tells everyone and counts the wins. */
	private static void end(Game g, MinecraftServer server) {
		g.phase = P_ENDED;
		g.timer = END_TICKS;
		List<Member> winners = new ArrayList<>();
		int team = -1;
		String text = "";
		int winnerId = -1;
		if (g.practice) {
			// A practice round has no opponent and so no winner.
		} else if (g.ffa) {
			// Last one standing, then most tags, then most lives; a tie at the top is a draw.
			Member top = null;
			boolean tie = false;
			for (Member m : g.members.values()) {
				int c = top == null ? 1 : compare(m, top);
				if (c > 0) { top = m; tie = false; } else if (c == 0) tie = true;
			}
			if (top != null && !tie) {
				winners.add(top);
				team = FFA_TEAM;
				text = top.name;
				class_3222 p = server.method_3760().method_14602(top.id);
				winnerId = p == null ? -1 : p.method_5628();
			}
		} else {
			// Most players standing, then most lives left, then most tags.
			int[] red = side(g, 0), blue = side(g, 1);
			int c = compareSides(red, blue);
			if (c != 0) {
				LaserTeam t = c > 0 ? LaserTeam.RED : LaserTeam.BLUE;
				team = t.ordinal();
				text = t.method_15434();
				for (Member m : g.members.values()) if (m.team == team) winners.add(m);
			}
		}
		for (class_3222 p : online(g)) LaserTagNetworking.event(p, E_END, team, winnerId, text);
		var bests = ArcadePlayerBestsSavedData.get(server);
		var boards = ArcadeGlobalScoresSavedData.get(server);
		for (Member m : winners) {
			// The board holds each player's total wins, so a win submits the count plus one.
			boards.submit(BOARD, m.name, bests.best(m.name, BOARD) + 1, g.level);
		}
	}

	private static int compare(Member a, Member b) {
		if (a.out != b.out) return a.out ? -1 : 1;
		if (a.tags != b.tags) return Integer.compare(a.tags, b.tags);
		return Integer.compare(a.lives, b.lives);
	}

	/** {alive, lives left, tags} of one team. */
	private static int[] side(Game g, int team) {
		int[] s = new int[3];
		for (Member m : g.members.values()) {
			if (m.team != team) continue;
			if (!m.out) s[0]++;
			s[1] += Math.max(0, m.lives);
			s[2] += m.tags;
		}
		return s;
	}

	private static int compareSides(int[] a, int[] b) {
		for (int i = 0; i < 3; i++) if (a[i] != b[i]) return Integer.compare(a[i], b[i]);
		return 0;
	}

	private static int alive(Game g, int team) {
		int n = 0;
		for (Member m : g.members.values()) if (m.team == team && !m.out) n++;
		return n;
	}

	private static void leave(Game g, class_3222 player) {
		Member m = g.members.remove(player.method_5667());
		if (m == null) return;
		left(g, m, player.method_5628());
		ServerPlayNetworking.send(player, cleared(g));
		broadcast(g);
	}

	private static void left(Game g, Member m, int entityId) {
		if (g.phase == P_LOBBY) return;
		for (class_3222 p : online(g)) LaserTagNetworking.event(p, E_LEFT, entityId, 0, m.name);
	}

	@Nullable
	private static Game game(class_3218 level, class_2338 pos, boolean create) {
		Key key = new Key(level.method_27983(), pos);
		Game g = GAMES.get(key);
		// Actions only reach a console that still stands; a lobby is made on first use.
		if (g == null && (create || level.method_8320(pos).method_26204() instanceof LaserTagConsoleBlock)) {
			g = new Game(key, level);
			LaserTagConsoleBlockEntity be = level.method_8321(pos) instanceof LaserTagConsoleBlockEntity c ? c : null;
			g.ffa = be != null && be.ffa;
			g.lives = be != null ? be.lives : DEFAULT_LIVES;
			g.seconds = be != null ? be.seconds : DEFAULT_SECONDS;
			g.radius = be != null ? be.radius : DEFAULT_RADIUS;
			GAMES.put(key, g);
		}
		return g;
	}

	@Nullable
	private static Game gameOf(class_3222 player) {
		for (Game g : GAMES.values()) if (g.members.containsKey(player.method_5667())) return g;
		return null;
	}

	/** Members online in the game's level. */
	private static List<class_3222> online(Game g) {
		List<class_3222> list = new ArrayList<>();
		for (class_3222 p : g.level.method_18456()) if (g.members.containsKey(p.method_5667())) list.add(p);
		return list;
	}

	/** Members and lobby viewers: everyone who sees this console's game. */
	private static List<class_3222> audience(Game g) {
		List<class_3222> list = new ArrayList<>();
		for (class_3222 p : g.level.method_18456()) {
			if (g.members.containsKey(p.method_5667()) || g.viewers.contains(p.method_5667())) list.add(p);
		}
		return list;
	}

	/** Lobby to the audience, then the HUD and roster to the members. */
	private static void broadcast(Game g) {
		LobbyPayload lobby = lobby(g, false);
		for (class_3222 p : audience(g)) ServerPlayNetworking.send(p, lobby);
		sendPlay(g);
	}

	private static void sendPlay(Game g) {
		List<class_3222> players = online(g);
		int[] ids = new int[players.size()], teams = new int[players.size()], flags = new int[players.size()];
		for (int i = 0; i < players.size(); i++) {
			Member m = g.members.get(players.get(i).method_5667());
			ids[i] = players.get(i).method_5628();
			teams[i] = m.team;
			flags[i] = (m.disabled > 0 ? F_DISABLED : 0) | (m.out ? F_OUT : 0) | (m.shield > 0 ? F_SHIELD : 0)
					| (g.phase == P_RUNNING && !m.out ? F_GLOW : 0);
		}
		RosterPayload roster = new RosterPayload(g.key.pos, ids, teams, flags);
		// Looked up once for all members rather than once per member.
		List<LaserTagBaseBlockEntity> bases = bases(g);
		for (class_3222 p : players) {
			ServerPlayNetworking.send(p, state(g, g.members.get(p.method_5667()), bases));
			ServerPlayNetworking.send(p, roster);
		}
	}

	private static LobbyPayload lobby(Game g, boolean open) {
		List<Entry> entries = new ArrayList<>();
		for (Member m : g.members.values()) {
			class_3222 p = g.level.method_8503().method_3760().method_14602(m.id);
			// Ready means standing inside the arena.
			boolean ready = p != null && p.method_37908() == g.level && inArena(g, p.method_24515(), 0);
			entries.add(new Entry(m.name, m.team, ready, m.lives, m.tags, m.out));
		}
		int remaining = g.phase == P_RUNNING || g.phase == P_COUNTDOWN ? (g.timer + 19) / 20 : 0;
		return new LobbyPayload(g.key.pos, open, g.ffa, g.lives, g.seconds, g.radius, g.phase, remaining,
				LaserTagBaseBlockEntity.near(g.level, g.key.pos, g.radius).size(), entries);
	}

	/** The bases a member's HUD points to: those near the console, none in free-for-all. */
	private static List<LaserTagBaseBlockEntity> bases(Game g) {
		return g.ffa ? List.of() : LaserTagBaseBlockEntity.near(g.level, g.key.pos, g.radius);
	}

	/** The member's HUD; its base is the nearest to the console of its team's {@code bases}. */
	private static StatePayload state(Game g, Member m, List<LaserTagBaseBlockEntity> bases) {
		class_2338 base = null;
		double best = Double.MAX_VALUE;
		for (LaserTagBaseBlockEntity be : bases) {
			double d = be.method_11016().method_10262(g.key.pos);
			if (be.team().ordinal() == m.team && d < best) {
				best = d;
				base = be.method_11016();
			}
		}
		int aliveA = g.ffa ? alive(g, FFA_TEAM) : alive(g, 0);
		int aliveB = g.ffa ? 0 : alive(g, 1);
		// The codec writes base whatever hasBase says, so the console stands in when there is none.
		return new StatePayload(g.key.pos, g.phase, g.ffa, g.practice, m.team, m.lives, g.lives, m.out,
				m.disabled, m.shield, g.phase == P_RUNNING ? g.timer : 0, g.phase == P_COUNTDOWN ? g.timer : 0,
				m.tags, aliveA, aliveB, base != null ? base : g.key.pos, base != null);
	}

	/** The HUD of a player no longer in this game. */
	private static StatePayload cleared(Game g) {
		return new StatePayload(g.key.pos, P_NONE, g.ffa, false, 0, 0, 0, false, 0, 0, 0, 0, 0, 0, 0, g.key.pos, false);
	}

	private static boolean inArena(Game g, class_2338 pos, int margin) {
		return Math.abs(pos.method_10263() - g.key.pos.method_10263()) <= g.radius + margin
				&& Math.abs(pos.method_10260() - g.key.pos.method_10260()) <= g.radius + margin;
	}

	private static int color(int team) {
		return team == FFA_TEAM ? FFA_COLOR : LaserTeam.values()[team].color();
	}

	private static void deny(class_3222 player, String why) {
		LaserTagNetworking.event(player, E_DENIED, 0, 0, "minigamesarcade.laser_tag.denied." + why);
	}

	private static void sound(class_3222 player, class_3414 sound, float pitch) {
		player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
				sound, class_3419.field_15248, 0.8F, pitch);
	}

	private static void consoleSound(Game g, class_3414 sound) {
		g.level.method_8396(null, g.key.pos, sound, class_3419.field_15245, 1.0F, 1.0F);
	}

	/** Cuts a name to a codec's string cap. */
	private static String clip(String s, int max) {
		return s.length() > max ? s.substring(0, max) : s;
	}
}
