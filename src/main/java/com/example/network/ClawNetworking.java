package com.example.network;

import com.example.MiniGamesArcade;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.ClawRules;
import com.example.arcade.ClawStock;
import com.example.arcade.MachineOwners;
import com.example.block.ClawMachineBlock;
import com.example.block.entity.ClawMachineBlockEntity;
import com.example.compat.StreamCodecCompat;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ObjIntConsumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Server-authoritative claw machine. The client aims and sends the drop position; the server checks it for
 * plausibility, rolls the grab against the nearest prize, and then runs a server-timed show: lower, close,
 * rise, rack, cash out. The outcome is decided before the show starts.
 */
public final class ClawNetworking {
	private ClawNetworking() {
	}

	public static final int START_OK = 0;
	public static final int START_FREE = 1;
	public static final int START_NO_FUNDS = 2;
	public static final int START_INVALID = 3;
	public static final int START_SOLD_OUT = 4;
	public static final int START_BUSY = 5;

	public static final int SHOW_MISS = 0;
	public static final int SHOW_SLIP = 1;
	public static final int SHOW_WIN = 2;

	private static final long STEER_RELAY_MS = 50;

	private static class_2960 id(String path) {
		return new class_2960("minigamesarcade", path);
	}

	public record OpenClawPayload(class_2338 pos, List<Integer> layout) implements CustomPacketPayload {
		public static final Type<OpenClawPayload> TYPE = new Type<>(ClawNetworking.id("open_claw"));
		public static final StreamCodec<RegistryFriendlyByteBuf, OpenClawPayload> CODEC =
			StreamCodec.composite(ByteBufCodecs.BLOCK_POS, OpenClawPayload::pos, INTS, OpenClawPayload::layout, OpenClawPayload::new);

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	public record ClawStartPayload(class_2338 pos) implements CustomPacketPayload {
		public static final Type<ClawStartPayload> TYPE = new Type<>(ClawNetworking.id("claw_start"));
		public static final StreamCodec<RegistryFriendlyByteBuf, ClawStartPayload> CODEC =
			StreamCodec.composite(ByteBufCodecs.BLOCK_POS, ClawStartPayload::pos, ClawStartPayload::new);

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	public record ClawStartedPayload(class_2338 pos, int status, long token) implements CustomPacketPayload {
		public static final Type<ClawStartedPayload> TYPE = new Type<>(ClawNetworking.id("claw_started"));
		public static final StreamCodec<RegistryFriendlyByteBuf, ClawStartedPayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.BLOCK_POS, ClawStartedPayload::pos,
			ByteBufCodecs.VAR_INT, ClawStartedPayload::status,
			ByteBufCodecs.VAR_LONG, ClawStartedPayload::token,
			ClawStartedPayload::new
		);

		public boolean ok() {
			return status == START_OK || status == START_FREE;
		}

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	public record ClawDropPayload(class_2338 pos, long token, int x10, int z10) implements CustomPacketPayload {
		public static final Type<ClawDropPayload> TYPE = new Type<>(ClawNetworking.id("claw_drop"));
		public static final StreamCodec<RegistryFriendlyByteBuf, ClawDropPayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.BLOCK_POS, ClawDropPayload::pos,
			ByteBufCodecs.VAR_LONG, ClawDropPayload::token,
			ByteBufCodecs.VAR_INT, ClawDropPayload::x10,
			ByteBufCodecs.VAR_INT, ClawDropPayload::z10,
			ClawDropPayload::new
		);

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	public record ClawResultPayload(class_2338 pos, boolean accepted, int grabbed, boolean slipped, String prize,
									List<Integer> before, List<Integer> layout) implements CustomPacketPayload {
		public static final Type<ClawResultPayload> TYPE = new Type<>(ClawNetworking.id("claw_result"));
		public static final StreamCodec<RegistryFriendlyByteBuf, ClawResultPayload> CODEC = StreamCodecCompat.composite(
			ByteBufCodecs.BLOCK_POS, ClawResultPayload::pos,
			ByteBufCodecs.BOOL, ClawResultPayload::accepted,
			ByteBufCodecs.VAR_INT, ClawResultPayload::grabbed,
			ByteBufCodecs.BOOL, ClawResultPayload::slipped,
			ByteBufCodecs.stringUtf8(64), ClawResultPayload::prize,
			INTS, ClawResultPayload::before,
			INTS, ClawResultPayload::layout,
			ClawResultPayload::new
		);

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/** Mid-aim claw position sent while the player steers, tied to the current round by its token. */
	public record ClawSteerPayload(class_2338 pos, long token, int x10, int z10) implements CustomPacketPayload {
		public static final Type<ClawSteerPayload> TYPE = new Type<>(ClawNetworking.id("claw_steer"));
		public static final StreamCodec<RegistryFriendlyByteBuf, ClawSteerPayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.BLOCK_POS, ClawSteerPayload::pos,
			ByteBufCodecs.VAR_LONG, ClawSteerPayload::token,
			ByteBufCodecs.VAR_INT, ClawSteerPayload::x10,
			ByteBufCodecs.VAR_INT, ClawSteerPayload::z10,
			ClawSteerPayload::new
		);

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	public record ClawMovePayload(class_2338 pos, boolean steering, int x10, int z10) implements CustomPacketPayload {
		public static final Type<ClawMovePayload> TYPE = new Type<>(ClawNetworking.id("claw_move"));
		public static final StreamCodec<RegistryFriendlyByteBuf, ClawMovePayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.BLOCK_POS, ClawMovePayload::pos,
			ByteBufCodecs.BOOL, ClawMovePayload::steering,
			ByteBufCodecs.VAR_INT, ClawMovePayload::x10,
			ByteBufCodecs.VAR_INT, ClawMovePayload::z10,
			ClawMovePayload::new
		);

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	public record ClawShowPayload(class_2338 pos, int x10, int z10, int prize, int fromX10, int fromZ10, int outcome,
								  int toX10, int toZ10) implements CustomPacketPayload {
		public static final Type<ClawShowPayload> TYPE = new Type<>(ClawNetworking.id("claw_show"));
		public static final StreamCodec<RegistryFriendlyByteBuf, ClawShowPayload> CODEC = StreamCodecCompat.composite(
			ByteBufCodecs.BLOCK_POS, ClawShowPayload::pos,
			ByteBufCodecs.VAR_INT, ClawShowPayload::x10,
			ByteBufCodecs.VAR_INT, ClawShowPayload::z10,
			ByteBufCodecs.VAR_INT, ClawShowPayload::prize,
			ByteBufCodecs.VAR_INT, ClawShowPayload::fromX10,
			ByteBufCodecs.VAR_INT, ClawShowPayload::fromZ10,
			ByteBufCodecs.VAR_INT, ClawShowPayload::outcome,
			ByteBufCodecs.VAR_INT, ClawShowPayload::toX10,
			ByteBufCodecs.VAR_INT, ClawShowPayload::toZ10,
			ClawShowPayload::new
		);

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	private static final StreamCodec<RegistryFriendlyByteBuf, List<Integer>> INTS = ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list(64)).cast();

	private static final class Session {
		final class_5321<class_1937> dimension;
		final class_2338 pos;
		long token;
		long startMs;
		boolean free;
		long lastStartMs;
		long lastSteerMs;

		Session(class_5321<class_1937> dimension, class_2338 pos) {
			this.dimension = dimension;
			this.pos = pos;
		}
	}

	private static final class Show {
		final class_5321<class_1937> dimension;
		final class_2338 pos;
		final UUID player;
		final long startMs = System.currentTimeMillis();
		final boolean free;
		final ClawMachineBlockEntity.@Nullable Entry entry;
		final ArcadeEconomy.@Nullable ClawPrize prize;
		final int outcome;
		final float slipX;
		final float slipZ;
		int stage;

		Show(class_5321<class_1937> dimension, class_2338 pos, UUID player, boolean free,
			 ClawMachineBlockEntity.@Nullable Entry entry, ArcadeEconomy.@Nullable ClawPrize prize,
			 int outcome, float slipX, float slipZ) {
			this.dimension = dimension;
			this.pos = pos;
			this.player = player;
			this.free = free;
			this.entry = entry;
			this.prize = prize;
			this.outcome = outcome;
			this.slipX = slipX;
			this.slipZ = slipZ;
		}
	}

	private static final Map<UUID, Session> SESSIONS = new ConcurrentHashMap<>();
	private static final List<Show> SHOWS = new ArrayList<>();

	private static final SecureRandom RANDOM = new SecureRandom();

	public static void register() {
		PayloadTypeRegistry.playS2C().register(OpenClawPayload.TYPE, OpenClawPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ClawStartedPayload.TYPE, ClawStartedPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ClawResultPayload.TYPE, ClawResultPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(ClawStartPayload.TYPE, ClawStartPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(ClawDropPayload.TYPE, ClawDropPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(ClawSteerPayload.TYPE, ClawSteerPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ClawMovePayload.TYPE, ClawMovePayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ClawShowPayload.TYPE, ClawShowPayload.CODEC);

		ServerPlayNetworking.registerGlobalReceiver(ClawStartPayload.TYPE, (payload, context) -> {
			class_3222 player = context.player();
			context.server().execute(() -> handleStart(player, payload));
		});

		ServerPlayNetworking.registerGlobalReceiver(ClawDropPayload.TYPE, (payload, context) -> {
			class_3222 player = context.player();
			context.server().execute(() -> handleDrop(player, payload));
		});

		ServerPlayNetworking.registerGlobalReceiver(ClawSteerPayload.TYPE, (payload, context) -> {
			class_3222 player = context.player();
			context.server().execute(() -> handleSteer(player, payload));
		});

		// Dropped mid-aim: free the machine for the tracking players.
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			Session session = SESSIONS.remove(handler.field_14140.method_5667());
			if (session != null && session.token != 0) {
				class_3218 level = server.method_3847(session.dimension);
				if (level != null) {
					broadcast(level, session.pos, null, new ClawMovePayload(session.pos, false, 0, 0));
				}
			}
		});

		ServerTickEvents.END_SERVER_TICK.register(ClawNetworking::tick);
	}

	private static void broadcast(class_3218 level, class_2338 pos, @Nullable class_3222 skip,
								  CustomPacketPayload payload) {
		for (class_3222 p : PlayerLookup.tracking(level, pos)) {
			if (p != skip) {
				ServerPlayNetworking.send(p, payload);
			}
		}
	}

	/** Whether another player's round or show is running on this machine; rounds older than 17 seconds no longer count. */
	private static boolean busy(class_3222 player, class_2338 pos) {
		class_5321<class_1937> dim = player.method_37908().method_27983();
		for (Map.Entry<UUID, Session> e : SESSIONS.entrySet()) {
			Session s = e.getValue();
			if (!e.getKey().equals(player.method_5667())
				&& s.token != 0 && s.pos.equals(pos) && s.dimension.equals(dim)
				&& System.currentTimeMillis() - s.startMs < 17_000) {
				return true;
			}
		}
		for (Show show : SHOWS) {
			if (show.pos.equals(pos) && show.dimension.equals(dim) && !show.player.equals(player.method_5667())) {
				return true;
			}
		}
		return false;
	}

	private static @Nullable ClawMachineBlockEntity machine(class_3218 level, class_2338 pos) {
		return level.method_8477(pos) && level.method_8321(pos) instanceof ClawMachineBlockEntity be ? be : null;
	}

	public static void open(class_3222 player, class_2338 pos) {
		ClawMachineBlockEntity be = machine(player.method_51469(), pos);
		if (be == null) {
			return;
		}
		ClawStock.ensureStocked(be, player.method_37908().method_8510());
		Session previous = SESSIONS.get(player.method_5667());
		// Store an immutable copy; a mutable position could change under us.
		Session session = new Session(player.method_37908().method_27983(), pos.method_10062());
		session.lastStartMs = previous != null ? previous.lastStartMs : 0;
		SESSIONS.put(player.method_5667(), session);
		player.method_37908().method_8396(null, pos, class_3417.field_14725.comp_349(), class_3419.field_15245, 0.5f, 1.8f);
		if (be.soldOut()) {
			player.method_7353(class_2561.method_43471("minigamesarcade.claw.sold_out").method_27692(class_124.field_1061), true);
		}
		ServerPlayNetworking.send(player, new OpenClawPayload(pos.method_10062(), be.layout()));
	}

	private static boolean valid(class_3222 player, @Nullable Session session, class_2338 pos) {
		class_3218 level = (class_3218) player.method_37908();
		return session != null && session.pos.equals(pos)
			&& session.dimension.equals(level.method_27983())
			&& level.method_8477(pos)
			&& level.method_8320(pos).method_26204() instanceof ClawMachineBlock
			&& ArcadeNetworking.inReach(player, pos);
	}

	private static void handleStart(class_3222 player, ClawStartPayload payload) {
		Session session = SESSIONS.get(player.method_5667());
		if (!valid(player, session, payload.pos())) {
			ServerPlayNetworking.send(player, new ClawStartedPayload(payload.pos(), START_INVALID, 0));
			return;
		}
		long now = System.currentTimeMillis();
		if (now - session.lastStartMs < 750) {
			ServerPlayNetworking.send(player, new ClawStartedPayload(payload.pos(), START_INVALID, 0));
			return;
		}
		ClawMachineBlockEntity be = machine(player.method_51469(), payload.pos());
		if (be == null || be.soldOut()) {
			ServerPlayNetworking.send(player, new ClawStartedPayload(payload.pos(),
				be == null ? START_INVALID : START_SOLD_OUT, 0));
			return;
		}
		if (busy(player, payload.pos())) {
			ServerPlayNetworking.send(player, new ClawStartedPayload(payload.pos(), START_BUSY, 0));
			return;
		}
		boolean free = player.method_31549().field_7477;
		int cost = MachineOwners.price(player.method_51469(), payload.pos(), 2);
		if (!free && !ArcadeNetworking.takeItems(player, ArcadeEconomy.playItem(), cost)) {
			ServerPlayNetworking.send(player, new ClawStartedPayload(payload.pos(), START_NO_FUNDS, 0));
			return;
		}
		MachineOwners.credit(player.method_51469(), payload.pos(), free ? 0 : cost);
		long token;
		do {
			token = RANDOM.nextLong();
		} while (token == 0);
		session.token = token;
		session.startMs = now;
		session.free = free;
		session.lastStartMs = now;
		ArcadeProgress.onClawPlayed(player, free, cost);
		player.method_37908().method_8396(player, payload.pos(), class_3417.field_14627, class_3419.field_15245,
			0.5f, 1.4f);
		ServerPlayNetworking.send(player, new ClawStartedPayload(payload.pos(),
			free ? START_FREE : START_OK, token));
		// The claw enters centred for everyone already watching.
		broadcast(player.method_51469(), payload.pos(), player,
			new ClawMovePayload(payload.pos(), true, Math.round(ClawRules.WIDTH / 2 * 10), Math.round(ClawRules.DEPTH / 2 * 10)));
	}

	/** Mid-aim nudge: mirror the player's aim to everyone else watching, at most once per relay interval. */
	private static void handleSteer(class_3222 player, ClawSteerPayload payload) {
		Session session = SESSIONS.get(player.method_5667());
		if (session == null || session.token == 0 || payload.token() != session.token
			|| !session.pos.equals(payload.pos()) || !session.dimension.equals(player.method_37908().method_27983())) {
			return;
		}
		long now = System.currentTimeMillis();
		if (now - session.lastSteerMs < STEER_RELAY_MS) {
			return;
		}
		session.lastSteerMs = now;
		int x10 = Math.max(0, Math.min(Math.round(ClawRules.WIDTH * 10), payload.x10()));
		int z10 = Math.max(0, Math.min(Math.round(ClawRules.DEPTH * 10), payload.z10()));
		broadcast(player.method_51469(), session.pos, player, new ClawMovePayload(session.pos, true, x10, z10));
	}

	/** Flattened layout with one entry's position replaced — slipped, or removed (moveTo null). */
	private static List<Integer> layoutAfter(List<ClawMachineBlockEntity.Entry> stock, int index, float @Nullable [] moveTo) {
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < stock.size(); i++) {
			ClawMachineBlockEntity.Entry e = stock.get(i);
			int idx = e.prizeIndex();
			if (idx < 0 || (i == index && moveTo == null)) {
				continue;
			}
			float x = i == index ? moveTo[0] : e.x();
			float z = i == index ? moveTo[1] : e.z();
			out.add(idx);
			out.add(Math.round(x * 10));
			out.add(Math.round(z * 10));
		}
		return out;
	}

	private static void handleDrop(class_3222 player, ClawDropPayload payload) {
		Session session = SESSIONS.get(player.method_5667());
		class_2338 pos = payload.pos();
		if (session == null || session.token == 0 || payload.token() != session.token) {
			return;
		}
		long token = session.token;
		session.token = 0; // one drop per buy, always
		if (token != payload.token() || !valid(player, session, pos)) {
			return;
		}
		ClawMachineBlockEntity be = machine(player.method_51469(), pos);
		if (be == null) {
			return;
		}

		float x = payload.x10() / 10.0f;
		float z = payload.z10() / 10.0f;
		long elapsed = System.currentTimeMillis() - session.startMs;
		List<Integer> before = be.layout();

		if (!ClawRules.plausible(x, z, elapsed)) {
			MiniGamesArcade.LOGGER.warn("Rejected implausible claw drop ({}, {}) from {} after {} ms",
				x, z, player.method_5477().getString(), elapsed);
			ServerPlayNetworking.send(player, new ClawResultPayload(pos, false, -1, false, "", before, before));
			broadcast(player.method_51469(), pos, null, new ClawMovePayload(pos, false, 0, 0));
			return;
		}

		// Grab the prize nearest the drop; the grip roll decides whether the hook takes it.
		List<Integer> slots = new ArrayList<>();
		List<ClawMachineBlockEntity.Entry> stock = be.stock();
		for (int i = 0; i < stock.size(); i++) {
			ClawMachineBlockEntity.Entry e = stock.get(i);
			// A prize that the player's own running show has already won or slipped is not there to grab again.
			if (e.prizeIndex() >= 0 && SHOWS.stream().noneMatch(show -> show.pos.equals(pos)
				&& show.dimension.equals(session.dimension) && e.equals(show.entry))) {
				slots.add(i);
			}
		}
		if (slots.isEmpty()) {
			if (!session.free) {
				ArcadeNetworking.refundTokens(player, MachineOwners.price(player.method_51469(), pos, 2));
			}
			player.method_7353(class_2561.method_43471("minigamesarcade.claw.sold_out").method_27692(class_124.field_1061), true);
			ServerPlayNetworking.send(player, new ClawResultPayload(pos, true, -1, false, "", before, before));
			broadcast(player.method_51469(), pos, null, new ClawMovePayload(pos, false, 0, 0));
			return;
		}
		int best = -1;
		float bestDist = Float.MAX_VALUE;
		for (int k = 0; k < slots.size(); k++) {
			ClawMachineBlockEntity.Entry e = stock.get(slots.get(k));
			float d = (float) Math.hypot(e.x() - x, e.z() - z);
			if (d < bestDist) {
				bestDist = d;
				best = k;
			}
		}
		int grabbed = -1;
		boolean slipped = false;
		String prizeId = "";
		int stockIndex = slots.get(best);
		ClawMachineBlockEntity.Entry entry = stock.get(stockIndex);
		ArcadeEconomy.ClawPrize prize = ArcadeEconomy.clawPrizes().get(entry.prizeIndex());
		// The chance depends on how far the drop landed from the prize and on the prize's grip.
		float chance = ClawRules.grabChance(bestDist, prize.grip(), 0.75f);
		class_1293 luck = player.method_6112(class_1294.field_5926);
		if (luck != null && chance > 0) {
			// Luck raises a non-zero chance, capped below certainty.
			chance = Math.min(0.97f, chance * (1 + 0.10f * (luck.method_5578() + 1)));
		}
		float[] spot = null;
		if (chance > 0 && RANDOM.nextFloat() < chance) {
			grabbed = best;
			// Softer grips slip more often; a slipped prize lands on a new spot.
			float slip = 0.18f * (2 - Math.min(1.0f, prize.grip()));
			if (RANDOM.nextFloat() < slip) {
				slipped = true;
				spot = ClawStock.slipSpot(entry);
			} else {
				prizeId = prize.id();
			}
		}

		// Server-timed show: the drop is decided now; the stock changes and the payout happen as the show plays out.
		int outcome = grabbed < 0 ? SHOW_MISS : slipped ? SHOW_SLIP : SHOW_WIN;
		// Layout after the show: a miss leaves it unchanged, a slip moves the prize, a win removes it.
		List<Integer> after = outcome == SHOW_MISS ? before : layoutAfter(stock, stockIndex, spot);
		SHOWS.add(new Show(player.method_37908().method_27983(), pos.method_10062(), player.method_5667(), session.free,
			grabbed < 0 ? null : entry, grabbed < 0 ? null : prize, outcome,
			spot == null ? 0 : spot[0], spot == null ? 0 : spot[1]));
		ServerPlayNetworking.send(player, new ClawResultPayload(pos, true, grabbed, slipped, prizeId, before, after));
		broadcast(player.method_51469(), pos, null, new ClawShowPayload(pos, payload.x10(), payload.z10(),
			grabbed < 0 ? -1 : entry.prizeIndex(), Math.round(entry.x() * 10), Math.round(entry.z() * 10),
			outcome, spot == null ? 0 : Math.round(spot[0] * 10), spot == null ? 0 : Math.round(spot[1] * 10)));
		player.method_37908().method_8396(null, pos.method_10084(), class_3417.field_15134, class_3419.field_15245, 0.35f, 1.7f);
	}

	private static void tick(MinecraftServer server) {
		if (SHOWS.isEmpty()) {
			return;
		}
		long now = System.currentTimeMillis();
		for (int i = SHOWS.size() - 1; i >= 0; i--) {
			Show show = SHOWS.get(i);
			class_3218 level = server.method_3847(show.dimension);
			long t = now - show.startMs;
			if (level == null) {
				SHOWS.remove(i);
				continue;
			}
			class_2338 top = show.pos.method_10084();
			if (show.stage == 0 && t >= 750) {
				show.stage = 1;
				level.method_8396(null, top, class_3417.field_15226, class_3419.field_15245, 0.7f, 1.4f);
			}
			if (show.stage == 1 && t >= 1050) {
				show.stage = 2;
				level.method_8396(null, top, class_3417.field_24062, class_3419.field_15245, 0.6f, 1.6f);
				level.method_8396(null, top, class_3417.field_15228, class_3419.field_15245, 0.3f, 1.8f);
			}
			if (show.stage == 2 && t >= 1500) {
				show.stage = 3;
				if (show.outcome == SHOW_SLIP && show.entry != null) {
					withEntry(level, show, (be, index) -> be.move(index, show.slipX, show.slipZ));
					level.method_8396(null, top, class_3417.field_15095, class_3419.field_15245, 0.6f, 1.2f);
				}
			}
			if (show.stage == 3 && t >= 2700) {
				show.stage = 4;
				level.method_8396(null, top, class_3417.field_24062, class_3419.field_15245, 0.4f, 2.0f);
				if (show.outcome == SHOW_WIN && show.entry != null) {
					withEntry(level, show, (be, index) -> be.remove(index, level.method_8510()));
				}
			}
			if (show.stage == 4 && t >= 3300) {
				SHOWS.remove(i);
				if (show.outcome == SHOW_WIN && show.prize != null) {
					payout(server, level, show);
				}
			}
		}
	}

	/** Locate the show's entry by value (indices shift as entries come and go) and act on it. */
	private static void withEntry(class_3218 level, Show show, ObjIntConsumer<ClawMachineBlockEntity> action) {
		ClawMachineBlockEntity be = machine(level, show.pos);
		if (be == null || show.entry == null) {
			return;
		}
		List<ClawMachineBlockEntity.Entry> stock = be.stock();
		for (int k = 0; k < stock.size(); k++) {
			ClawMachineBlockEntity.Entry e = stock.get(k);
			if (e.prize().equals(show.entry.prize())
				&& Math.abs(e.x() - show.entry.x()) < 0.05f && Math.abs(e.z() - show.entry.z()) < 0.05f) {
				action.accept(be, k);
				return;
			}
		}
	}

	/** Hands out a won prize at the chute once the show ends. */
	private static void payout(MinecraftServer server, class_3218 level, Show show) {
		ArcadeEconomy.ClawPrize prize = show.prize;

		class_3222 player = server.method_3760().method_14602(show.player);

		// The chute opening at the front of the machine, off to the right.
		class_2350 facing = level.method_8320(show.pos).method_26204() instanceof ClawMachineBlock
			? level.method_8320(show.pos).method_11654(ClawMachineBlock.FACING) : class_2350.field_11043;
		class_2350 right = facing.method_10170();
		class_243 door = new class_243(
			show.pos.method_10263() + 0.5 + facing.method_10148() * 0.62 + right.method_10148() * 0.21875,
			show.pos.method_10264() + 0.375,
			show.pos.method_10260() + 0.5 + facing.method_10165() * 0.62 + right.method_10165() * 0.21875);

		boolean pays = true;
		boolean near = player != null && player.method_37908() == level && player.method_5707(door) < 64.0;
		if (pays) {
			for (class_1799 go : prize.rewards().get()) {
				// A nearby winner gets the prize tossed toward them; a distant one gets it in the inventory;
				// with the winner gone, it is left at the chute.
				if (near) {
					class_243 to = player.method_19538().method_1020(door);
					class_243 flat = new class_243(to.field_1352, 0, to.field_1350);
					double h = flat.method_1033();
					// Toward the player when they stand in front of the machine, otherwise straight out the front.
					class_243 out = new class_243(facing.method_10148(), 0, facing.method_10165());
					class_243 dir = h > 0.3 && flat.method_1029().method_1026(out) > 0.1 ? flat.method_1029() : out;
					double speed = class_3532.method_15350(h * 0.085 + 0.04, 0.12, 0.4); // gentle close, brisk far
					class_1542 item = new class_1542(level, door.field_1352, door.field_1351, door.field_1350, go.method_7972(),
						dir.field_1352 * speed, 0.22, dir.field_1350 * speed);
					item.method_6982(8);
					item.method_48349(player.method_5667());
					level.method_8649(item);
				} else if (player != null) {
					ArcadeNetworking.giveStack(player, go.method_7972());
				} else {
					class_1542 item = new class_1542(level, door.field_1352, door.field_1351, door.field_1350, go.method_7972(),
						facing.method_10148() * 0.15, 0.2, facing.method_10165() * 0.15);
					item.method_6982(8);
					level.method_8649(item);
				}
			}
		}

		level.method_8396(null, show.pos, class_3417.field_14709, class_3419.field_15245, 0.6f, 1.3f);
		level.method_8396(null, show.pos, class_3417.field_14800, class_3419.field_15245, 0.5f, 1.2f);
		level.method_14199(class_2398.field_11248,
			door.field_1352, door.field_1351 + 0.1, door.field_1350, 14, 0.15, 0.15, 0.15, 0.08);
		level.method_14199(class_2398.field_11211,
			show.pos.method_10263() + 0.5, show.pos.method_10264() + 1.3, show.pos.method_10260() + 0.5, 8, 0.3, 0.2, 0.3, 0);

		if (player != null) {
			ArcadeProgress.onClawWon(player, prize);
			if (prize.rare()) {
				server.method_3760().method_43514(
					class_2561.method_43469("minigamesarcade.claw.rare_broadcast",
						class_2561.method_43470(player.method_5477().getString()).method_27692(class_124.field_1075),
						class_2561.method_43471(prize.nameKey()).method_27692(class_124.field_1076))
						.method_27692(class_124.field_1065), false);
			}
			ClawMachineBlockEntity be = machine(level, show.pos);
			if (be != null && be.soldOut()) {
				player.method_7353(class_2561.method_43471("minigamesarcade.claw.sold_out").method_27692(class_124.field_1061), true);
			}
		}
	}
}
