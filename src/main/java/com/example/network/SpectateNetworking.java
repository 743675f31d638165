/*
 * Relays live screen frames from a streaming player's client to other players, and runs side bets
 * on whether the streamer's run beats their saved best score. STREAMS holds one Stream per
 * streamer, and WATCHING maps each viewer to the streamer they watch; watch, unwatch, end and tick
 * keep the two in step. Every network handler is queued onto the server with execute, and tick
 * also runs there, so the static maps are only touched from that one thread. tick runs every five
 * ticks. It ends streams whose owner left or changed dimension, prunes stale viewers, and tells
 * the streamer which frame qualities to send. onFrame forwards only the qualities tick has
 * allowed. A run's bets go from onRunStarted (open) to the lock after 15 s, then to settle, which
 * pays out or refunds and pushes a BetsPayload to every online viewer.
 */
package com.example.network;

import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadePlayerBestsSavedData;
import com.example.compat.StreamCodecCompat;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;
import com.example.item.SpectatorTabletItem;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * 观战网络（服务端权威）：直播者客户端上传屏幕帧，服务端中继给观战者和附近玩家。
 * <p>帧数据上限 30000 字节。
 * <ul>
 * <li>C2S：{@link StreamPayload}（开始/停止直播）、{@link FramePayload}（屏幕帧）、{@link UnwatchPayload}（停止观战）。</li>
 * <li>S2C：{@link ControlPayload}（观战人数/画质许可/刷新计数），{@link WatchPayload}（开始观战），{@link FeedPayload}（转发帧），{@link EndPayload}（直播结束）。</li>
 * </ul>
 */
public final class SpectateNetworking {
	private SpectateNetworking() {
	}

	/** 帧品质：LQ 发给附近玩家，HQ 发给观战者。 */
	public static final int LQ = 0;
	public static final int HQ = 1;
	public static final int FLAG_RESET = 1;
	/** LQ 帧的附近距离。 */
	public static final double NEARBY = 20.0;

	/**
	 * Checked twice: the frame and feed codecs refuse longer byte arrays when decoding, and
	 * onFrame checks the length again before relaying.
	 */
	public static final int MAX_FRAME_BYTES = 30_000;
	/**
	 * onFrame drops any frame whose width or height is outside 1..640.
	 */
	public static final int MAX_DIM = 640;
	/** 每秒转发帧数上限。 */
	private static final int HQ_RATE = 25;
	/**
	 * These caps count frames per stream within one wall-clock second. Frames over the cap are
	 * dropped, not queued.
	 */
	private static final int LQ_RATE = 6;

	/**
	 * When active is false, the frame data is ignored and the sender's stream ends. When true, pos
	 * is the machine block being streamed, and game is a label of up to 96 UTF-8 characters that
	 * is shown to viewers.
	 */
	public record StreamPayload(boolean active, class_2338 pos,
			String game) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<StreamPayload> TYPE = new Type<>(id("spectate_stream"));

		public static final StreamCodec<RegistryFriendlyByteBuf, StreamPayload> CODEC = StreamCodec.composite(
				ByteBufCodecs.BOOL, StreamPayload::active, ByteBufCodecs.BLOCK_POS, StreamPayload::pos,
				ByteBufCodecs.stringUtf8(96), StreamPayload::game, StreamPayload::new);

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * kind selects LQ or HQ; any other value is dropped. flags are passed through to viewers
	 * unchanged inside FeedPayload.
	 */
	public record FramePayload(int kind, int w, int h, int flags,
			byte[] data) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<FramePayload> TYPE = new Type<>(id("spectate_frame"));

		public static final StreamCodec<RegistryFriendlyByteBuf, FramePayload> CODEC = StreamCodec.composite(
				ByteBufCodecs.VAR_INT, FramePayload::kind, ByteBufCodecs.VAR_INT, FramePayload::w,
				ByteBufCodecs.VAR_INT, FramePayload::h, ByteBufCodecs.VAR_INT, FramePayload::flags,
				ByteBufCodecs.byteArray(MAX_FRAME_BYTES), FramePayload::data, FramePayload::new);

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * The boolean carries no meaning: the receiver calls unwatch without reading the payload.
	 */
	public record UnwatchPayload(boolean dummy) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<UnwatchPayload> TYPE = new Type<>(id("spectate_unwatch"));

		public static final StreamCodec<RegistryFriendlyByteBuf, UnwatchPayload> CODEC = StreamCodec
				.composite(ByteBufCodecs.BOOL, UnwatchPayload::dummy, UnwatchPayload::new);

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * Sent only to the streamer, and only from tick when one of these four values changed. hq and
	 * lq are the permissions that onFrame also checks.
	 */
	public record ControlPayload(int watchers, boolean hq, boolean lq,
			int refresh) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<ControlPayload> TYPE = new Type<>(id("spectate_control"));

		public static final StreamCodec<RegistryFriendlyByteBuf, ControlPayload> CODEC = StreamCodec.composite(
				ByteBufCodecs.VAR_INT, ControlPayload::watchers, ByteBufCodecs.BOOL,
				ControlPayload::hq, ByteBufCodecs.BOOL, ControlPayload::lq,
				ByteBufCodecs.VAR_INT, ControlPayload::refresh, ControlPayload::new);

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * Sent once to a viewer when watch attaches them. It names the machine position, the
	 * streamer's display name and the game.
	 */
	public record WatchPayload(class_2338 pos, String player,
			String game) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<WatchPayload> TYPE = new Type<>(id("spectate_watch"));

		public static final StreamCodec<RegistryFriendlyByteBuf, WatchPayload> CODEC = StreamCodec.composite(
				ByteBufCodecs.BLOCK_POS, WatchPayload::pos, ByteBufCodecs.stringUtf8(64),
				WatchPayload::player, ByteBufCodecs.stringUtf8(96), WatchPayload::game, WatchPayload::new);

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * Each relayed frame repeats the stream's position, current viewer count and game, so
	 * receivers need no other state to show it.
	 */
	public record FeedPayload(class_2338 pos, int kind, int w, int h, int flags,
			byte[] data, int watchers, String game) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<FeedPayload> TYPE = new Type<>(id("spectate_feed"));

		public static final StreamCodec<RegistryFriendlyByteBuf, FeedPayload> CODEC = StreamCodecCompat.composite(
				ByteBufCodecs.BLOCK_POS, FeedPayload::pos, ByteBufCodecs.VAR_INT, FeedPayload::kind,
				ByteBufCodecs.VAR_INT, FeedPayload::w, ByteBufCodecs.VAR_INT, FeedPayload::h,
				ByteBufCodecs.VAR_INT, FeedPayload::flags, ByteBufCodecs.byteArray(MAX_FRAME_BYTES),
				FeedPayload::data, ByteBufCodecs.VAR_INT, FeedPayload::watchers,
				ByteBufCodecs.stringUtf8(96), FeedPayload::game, FeedPayload::new);

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * Sent to each online viewer of a stream when it ends. Nearby LQ receivers get nothing.
	 */
	public record EndPayload(class_2338 pos) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<EndPayload> TYPE = new Type<>(id("spectate_end"));

		public static final StreamCodec<RegistryFriendlyByteBuf, EndPayload> CODEC = StreamCodec.composite(
				ByteBufCodecs.BLOCK_POS, EndPayload::pos, EndPayload::new);

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * 观战者助威（C2S）：服务端中继给直播者和所有观战者。
	 */
	public record CheerPayload(int kind) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<CheerPayload> TYPE = new Type<>(id("spectate_cheer"));

		public static final StreamCodec<RegistryFriendlyByteBuf, CheerPayload> CODEC = StreamCodec
				.composite(ByteBufCodecs.VAR_INT, CheerPayload::kind, CheerPayload::new);

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * from is the cheering viewer's display name. The message goes to the streamer and to every
	 * viewer, the sender included.
	 */
	public record CheeredPayload(class_2338 pos, String from,
			int kind) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<CheeredPayload> TYPE = new Type<>(id("spectate_cheered"));

		public static final StreamCodec<RegistryFriendlyByteBuf, CheeredPayload> CODEC = StreamCodec.composite(
				ByteBufCodecs.BLOCK_POS, CheeredPayload::pos, ByteBufCodecs.stringUtf8(64),
				CheeredPayload::from, ByteBufCodecs.VAR_INT, CheeredPayload::kind, CheeredPayload::new);

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * 下注（C2S）：side（0 = 超过最佳，1 = 未超过）+ 赌注（允许的赌注之一）。
	 * 赢方按赌注比例分输方池；作废或单边下注时全额退还。
	 */
	public record BetPayload(int side, int stake) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<BetPayload> TYPE = new Type<>(id("spectate_bet"));

		public static final StreamCodec<RegistryFriendlyByteBuf, BetPayload> CODEC = StreamCodec
				.composite(ByteBufCodecs.VAR_INT, BetPayload::side, ByteBufCodecs.VAR_INT,
						BetPayload::stake, BetPayload::new);

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	public static final int SIDE_BEATS = 0;
	public static final int SIDE_SHORT = 1;
	/** 下注阶段：开跑后 15 秒内开放，之后锁定。 */
	public static final int BETS_IDLE = 0;
	public static final int BETS_OPEN = 1;
	public static final int BETS_LOCKED = 2;
	/** 结果：0 无，1 超过最佳，2 未超过，3 作废（退还）。 */
	public static final int RESULT_NONE = 0;
	public static final int RESULT_BEAT = 1;
	public static final int RESULT_SHORT = 2;
	public static final int RESULT_VOID = 3;

	/** S2C 下注状态：[阶段, 剩余毫秒, 最佳分, 超过池, 未超过池, 我的超过注, 我的未超过注, 结果, 回款] */
	public record BetsPayload(class_2338 pos,
			List<Integer> numbers) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<BetsPayload> TYPE = new Type<>(id("spectate_bets"));

		/**
		 * The list codec allows up to 16 entries, but sendBets always sends 9, in the order of the
		 * N_ constants.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, BetsPayload> CODEC = StreamCodec.composite(
				ByteBufCodecs.BLOCK_POS, BetsPayload::pos, ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list(16)),
				BetsPayload::numbers, BetsPayload::new);

		/**
		 * Safe index read: positions past the end of the list give 0, so a shorter list decodes as
		 * zeros.
		 */
		public int n(int i) {
			return i < numbers.size() ? numbers.get(i) : 0;
		}

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * Indexes into BetsPayload.numbers. They must match the List.of order built in the per-viewer
	 * sendBets.
	 */
	public static final int N_PHASE = 0, N_MS_LEFT = 1, N_BEST = 2, N_POOL_BEATS = 3,
			N_POOL_SHORT = 4, N_MY_BEATS = 5, N_MY_SHORT = 6, N_RESULT = 7, N_PAID = 8;

	/**
	 * 掌机清单（S2C）：名字、游戏，以及每台机器的距离和观战人数（info 中两两一组）。
	 * 只包含 48 格内的机器。
	 * {@link TabletPickPayload}（C2S）按名字观战；空名=请求清单。
	 */
	public record TabletListPayload(List<String> names, List<String> games,
			List<Integer> info) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<TabletListPayload> TYPE = new Type<>(
				id("spectate_tablet_list"));

		/**
		 * info holds two entries per listed stream (distance, then viewer count). So 48 streams
		 * need 96 entries, within the 128 cap, and names and games stay within 64.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, TabletListPayload> CODEC = StreamCodec.composite(
				ByteBufCodecs.stringUtf8(64).apply(ByteBufCodecs.list(64)), TabletListPayload::names,
				ByteBufCodecs.stringUtf8(96).apply(ByteBufCodecs.list(64)), TabletListPayload::games,
				ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list(128)), TabletListPayload::info,
				TabletListPayload::new);

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * An empty target asks for a fresh list; otherwise it is matched exactly against stream
	 * display names.
	 */
	public record TabletPickPayload(String target) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<TabletPickPayload> TYPE = new Type<>(
				id("spectate_tablet_pick"));

		public static final StreamCodec<RegistryFriendlyByteBuf, TabletPickPayload> CODEC = StreamCodec
				.composite(ByteBufCodecs.stringUtf8(64), TabletPickPayload::target, TabletPickPayload::new);

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * Per-streamer state. It lives in STREAMS from onStream until end or tick removes it, and it
	 * is also passed to notifyEnd so bets can be settled after removal.
	 */
	private static final class Stream {
		final UUID player;
		final String name;
		final class_5321<class_1937> dimension;
		final class_2338 pos;
		String game;
		final Set<UUID> watchers = new HashSet<>();
		// 每秒限流计数（按品质）。
		final int[] count = new int[2];
		/**
		 * Epoch second that count belongs to. onFrame zeroes both counts as soon as the clock
		 * moves to a different second.
		 */
		long second;
		// 下注状态。
		long runStartMs;
		/**
		 * The streamer's saved best for the current game, read when the run starts. A run must
		 * score strictly above it to count as BEAT.
		 */
		int best;
		boolean runActive;
		boolean betsLocked;
		/**
		 * Per-bettor stakes indexed by SIDE_BEATS and SIDE_SHORT. A bettor may back both sides,
		 * and their total is capped at 500.
		 */
		final Map<UUID, int[]> stakes = new HashMap<>();

		// 控制包上次发送的状态，变化时才重发。
		int refresh;
		/**
		 * Besides tracking what the streamer was last told, these flags are the live gate in
		 * onFrame, so a quality is relayed only after tick has granted it.
		 */
		boolean hqSent, lqSent;
		/**
		 * Starting at -1 can never equal a real count, so the first tick pass always sends a
		 * ControlPayload.
		 */
		int watchersSent = -1, refreshSent = -1;

		Stream(UUID player, String name, class_5321<class_1937> dimension, class_2338 pos, String game) {
			this.player = player;
			this.name = name;
			this.dimension = dimension;
			this.pos = pos;
			this.game = game;
		}
	}

	/**
	 * Keyed by the streamer's UUID, so a player owns at most one stream; starting a new one ends
	 * the old one first.
	 */
	private static final Map<UUID, Stream> STREAMS = new HashMap<>();
	/** 观战者→直播者。 */
	private static final Map<UUID, UUID> WATCHING = new HashMap<>();
	/**
	 * Counts server ticks so tick can act on every fifth one.
	 */
	private static int tickCounter;
	/**
	 * 30 minutes. An active run older than this is settled as void by tick, refunding all stakes.
	 */
	private static final long RUN_TIMEOUT_MS = 1800000L;

	/**
	 * Must be called once during setup. Each payload type is registered before its receiver, and
	 * every receiver moves work onto the server thread with execute.
	 */
	public static void register() {
		PayloadTypeRegistry.playC2S().register(StreamPayload.TYPE, StreamPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(FramePayload.TYPE, FramePayload.CODEC);
		PayloadTypeRegistry.playC2S().register(UnwatchPayload.TYPE, UnwatchPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ControlPayload.TYPE, ControlPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(WatchPayload.TYPE, WatchPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(FeedPayload.TYPE, FeedPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(EndPayload.TYPE, EndPayload.CODEC);

		ServerPlayNetworking.registerGlobalReceiver(StreamPayload.TYPE,
				(p, ctx) -> ctx.server().execute(() -> onStream(ctx.player(), p)));
		ServerPlayNetworking.registerGlobalReceiver(FramePayload.TYPE,
				(p, ctx) -> ctx.server().execute(() -> onFrame(ctx.player(), p)));
		ServerPlayNetworking.registerGlobalReceiver(UnwatchPayload.TYPE,
				(p, ctx) -> ctx.server().execute(() -> unwatch(ctx.player().method_5667()))
				);

		PayloadTypeRegistry.playC2S().register(CheerPayload.TYPE, CheerPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(BetPayload.TYPE, BetPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(CheeredPayload.TYPE, CheeredPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(BetsPayload.TYPE, BetsPayload.CODEC);
		ServerPlayNetworking.registerGlobalReceiver(CheerPayload.TYPE,
				(p, ctx) -> ctx.server().execute(() -> onCheer(ctx.player(), p.kind())));
		ServerPlayNetworking.registerGlobalReceiver(BetPayload.TYPE,
				(p, ctx) -> ctx.server().execute(() -> onBet(ctx.player(), p.side(), p.stake())));
		PayloadTypeRegistry.playS2C().register(TabletListPayload.TYPE, TabletListPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(TabletPickPayload.TYPE, TabletPickPayload.CODEC);
		ServerPlayNetworking.registerGlobalReceiver(TabletPickPayload.TYPE,
				(p, ctx) -> ctx.server().execute(() -> onTabletPick(ctx.player(), p.target())));
		ServerTickEvents.END_SERVER_TICK.register(SpectateNetworking::tick);
		// On disconnect, the player's own stream is ended (voiding its bets), they are detached
		// from any stream they watch, and their cheer history is dropped.
		ServerPlayConnectionEvents.DISCONNECT.register((h, server) -> server.execute(() -> {
			UUID u = h.field_14140.method_5667();
			end(server, u);
			unwatch(u);
			CHEERS.remove(u);
		}));
	}

	/**
	 * An inactive payload always ends the sender's stream, without the reach check. Starting needs
	 * a non-spectator within 12 blocks of the block's centre, compared as squared distance.
	 */
	private static void onStream(class_3222 player, StreamPayload p) {
		MinecraftServer server = player.method_37908().method_8503();
		if (!p.active()) {
			end(server, player.method_5667());
			return;
		}
		// 只接受非旁观模式、且在机器 12 格内的玩家。
		double reach = 12.0;
		if (player.method_7325() || player.method_5649(p.pos().method_10263() + 0.5, p.pos().method_10264() + 0.5, p.pos().method_10260() + 0.5) > reach * reach) {
			return;
		}
		Stream old = STREAMS.get(player.method_5667());
		// 已在同一台机器直播：只更新游戏名。
		if (old != null && old.pos.equals(p.pos()) && old.dimension == player.method_37908().method_27983()) {
			old.game = p.game();
			return;
		}
		// Any existing stream on another machine or in another dimension is ended first, which
		// refunds its bets and sends EndPayload to its viewers before the new Stream replaces it.
		end(server, player.method_5667());
		STREAMS.put(player.method_5667(), new Stream(player.method_5667(), player.method_5477().getString(),
				player.method_37908().method_27983(), p.pos().method_10062(), p.game()));
	}

	/**
	 * Validates the frame, applies the per-second limit, then sends HQ only to viewers and LQ only
	 * to nearby non-viewers. The streamer never gets their own frame back.
	 */
	private static void onFrame(class_3222 player, FramePayload p) {
		Stream s = STREAMS.get(player.method_5667());
		int kind = p.kind();
		if (s == null || (kind != LQ && kind != HQ) || p.w() <= 0 || p.h() <= 0 || p.w() > MAX_DIM || p.h() > MAX_DIM || p.data().length > MAX_FRAME_BYTES) {
			return;
		}
		// 只转发服务端已许可的品质。
		if (kind == HQ ? !s.hqSent : !s.lqSent) {
			return;
		}
		// The limit uses wall-clock seconds, not ticks.
		long sec = System.currentTimeMillis() / 1000;
		if (sec != s.second) {
			s.second = sec;
			s.count[LQ] = 0;
			s.count[HQ] = 0;
		}
		// The count goes up before the comparison, so with HQ_RATE 25 the 26th HQ frame in the
		// same second hits 26 > 25 and is dropped, along with every later one until the second
		// changes.
		if (++s.count[kind] > (kind == HQ ? HQ_RATE : LQ_RATE)) {
			return;
		}
		// One FeedPayload object is built and sent to every recipient of this frame.
		FeedPayload feed = new FeedPayload(s.pos, kind, p.w(), p.h(), p.flags(), p.data(),
				s.watchers.size(), s.game);
		MinecraftServer server = player.method_37908().method_8503();
		if (kind == HQ) {
			// HQ 发给观战者。
			for (UUID w : s.watchers) {
				class_3222 watcher = server.method_3760().method_14602(w);
				if (watcher != null && ServerPlayNetworking.canSend(watcher, FeedPayload.TYPE)) {
					ServerPlayNetworking.send(watcher, feed);
				}
			}
		} else {
			// LQ 发给机器附近、未在观战的其他玩家。
			class_3218 level = server.method_3847(s.dimension);
			if (level == null) {
				return;
			}
			for (class_3222 near : level.method_18456()) {
				if (near != player && !s.watchers.contains(near.method_5667()) && nearMachine(near, s) && ServerPlayNetworking.canSend(near, FeedPayload.TYPE)) {
					ServerPlayNetworking.send(near, feed);
				}
			}
		}
	}

	/**
	 * Nearby means the same dimension and strictly less than NEARBY squared, 400, from that point.
	 * For example, a player 19.9 blocks away qualifies and one at 20.0 does not.
	 */
	private static boolean nearMachine(class_3222 near, Stream s) {
		// This check aims at y + 1.0, while the other range
		// checks use y + 0.5.
		return near.method_37908().method_27983() == s.dimension && near.method_5649(s.pos.method_10263() + 0.5, s.pos.method_10264() + 1.0, s.pos.method_10260() + 0.5) < NEARBY * NEARBY;
	}

	/**
	 * Every fifth tick, and only while streams exist, each stream is checked in turn for end,
	 * viewer pruning, bet timing and control updates.
	 */
	private static void tick(MinecraftServer server) {
		if (++tickCounter % 5 != 0 || STREAMS.isEmpty()) {
			return; // 每 5 tick 检查一次。
		}
		Iterator<Stream> it = STREAMS.values().iterator();
		while (it.hasNext()) {
			Stream s = it.next();
			class_3222 player = server.method_3760().method_14602(s.player);
			// 直播者下线或换了维度：结束直播。
			if (player == null || player.method_37908().method_27983() != s.dimension) {
				// The removal goes through the iterator because STREAMS is being iterated; calling
				// end here would change the map during iteration.
				it.remove();
				notifyEnd(server, s);
				continue;
			}
			// Viewers are dropped if they are offline or if WATCHING now points at another
			// streamer. That keeps each viewer in at most one watcher set.
			s.watchers.removeIf(w -> server.method_3760().method_14602(w) == null || !s.player.equals(WATCHING.get(w)));
			// 超时作废；过了下注窗口则锁定。
			if (s.runActive) {
				// A run can void on timeout here. It can also lock its bets once 15 s have passed,
				// and the lock is broadcast so clients leave the open phase.
				long ran = System.currentTimeMillis() - s.runStartMs;
				if (ran > RUN_TIMEOUT_MS) {
					settle(server, s, RESULT_VOID);
				} else if (!s.betsLocked && ran > 15000L) {
					s.betsLocked = true;
					sendBets(server, s, RESULT_NONE, Map.of());
				}
			}
			// HQ is allowed while anyone watches. LQ is allowed while at least one other
			// non-viewer is within NEARBY in the streamer's current level.
			boolean hq = !s.watchers.isEmpty();
			boolean lq = false;
			for (class_3222 near : player.method_51469().method_18456()) {
				if (near != player && !s.watchers.contains(near.method_5667()) && nearMachine(near, s)) {
					lq = true;
					break;
				}
			}
			// If nothing changed since the last send, the packet is skipped. A watch call bumps
			// refresh, which forces a resend even when the viewer count ends up the same.
			if (hq == s.hqSent && lq == s.lqSent && s.watchers.size() == s.watchersSent && s.refresh == s.refreshSent) {
				continue;
			}
			s.hqSent = hq;
			s.lqSent = lq;
			s.watchersSent = s.watchers.size();
			s.refreshSent = s.refresh;
			if (ServerPlayNetworking.canSend(player, ControlPayload.TYPE)) {
				ServerPlayNetworking.send(player, new ControlPayload(s.watchers.size(), hq, lq, s.refresh));
			}
		}
	}

	/**
	 * Does nothing if the player has no stream, so it is safe to call on every disconnect and stop
	 * request.
	 */
	private static void end(MinecraftServer server, UUID player) {
		Stream s = STREAMS.remove(player);
		if (s == null) {
			return;
		}
		notifyEnd(server, s);
	}

	/**
	 * Settles as void first, so open stakes are refunded before viewers are detached.
	 */
	private static void notifyEnd(MinecraftServer server, Stream s) {
		settle(server, s, RESULT_VOID);
		for (UUID w : s.watchers) {
			class_3222 watcher = server.method_3760().method_14602(w);
			if (watcher != null && ServerPlayNetworking.canSend(watcher, EndPayload.TYPE)) {
				ServerPlayNetworking.send(watcher, new EndPayload(s.pos));
			}
			// The two-argument remove clears the entry only if the viewer still maps to this
			// streamer, so a viewer who already moved to another stream keeps that link.
			WATCHING.remove(w, s.player);
		}
	}

	/** 右键正在直播的机器时开始观战；潜行时不处理。 */
	public static boolean tryWatch(class_3222 watcher, class_2338 pos) {
		if (watcher.method_5715()) {
			return false;
		}
		// The first stream found at this position in the viewer's dimension is used. A player
		// cannot watch their own stream this way.
		for (Stream s : STREAMS.values()) {
			if (s.pos.equals(pos) && s.dimension == watcher.method_37908().method_27983() && !s.player.equals(watcher.method_5667())) {
				watch(watcher, s);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns 1 when watching starts and 0 when it is refused. Each refusal tells the caller why
	 * in red text.
	 */
	public static int watchPlayer(class_3222 watcher, class_3222 target) {
		if (target == watcher) {
			watcher.method_43496(class_2561.method_43471("minigamesarcade.spectate.self").method_27692(class_124.field_1061));
			return 0;
		}
		Stream s = STREAMS.get(target.method_5667());
		if (s == null) {
			watcher.method_43496(class_2561.method_43469("minigamesarcade.spectate.not_playing", target.method_5477().getString()).method_27692(class_124.field_1061));
			return 0;
		}
		watch(watcher, s);
		return 1;
	}

	/**
	 * Moves the viewer onto stream s and sends them the stream header and their current betting
	 * state. The streamer is told who started watching.
	 */
	private static void watch(class_3222 watcher, Stream s) {
		// Detaching first keeps WATCHING and the watcher sets consistent: a viewer belongs to only
		// one stream's set.
		unwatch(watcher.method_5667());
		s.watchers.add(watcher.method_5667());
		WATCHING.put(watcher.method_5667(), s.player);
		s.refresh++; // 让控制包重发。
		ServerPlayNetworking.send(watcher, new WatchPayload(s.pos, s.name, s.game));
		sendBets(watcher, s, RESULT_NONE, 0); // 立即同步下注状态。
		class_3222 player = watcher.method_37908().method_8503().method_3760().method_14602(s.player);
		if (player != null) {
			player.method_43496(class_2561.method_43469("minigamesarcade.spectate.started", watcher.method_5477().getString()).method_27695(class_124.field_1080, class_124.field_1056));
		}
	}

	/**
	 * Works from WATCHING, so a viewer with no entry, or whose stream is already gone, is simply
	 * cleared.
	 */
	private static void unwatch(UUID watcher) {
		UUID target = WATCHING.remove(watcher);
		if (target == null) {
			return;
		}
		Stream s = STREAMS.get(target);
		if (s == null) {
			return;
		}
		s.watchers.remove(watcher);
	}

	/** 每位观战者最近助威的时间，用于限流。 */
	private static final Map<UUID, ArrayDeque<Long>> CHEERS = new HashMap<>();
	/**
	 * Only a current viewer can cheer, with kind 0 to 5. Other values, or a viewer with no stream,
	 * are ignored silently.
	 */
	private static void onCheer(class_3222 watcher, int kind) {
		UUID target = WATCHING.get(watcher.method_5667());
		Stream s = target == null ? null : STREAMS.get(target);
		if (s == null || kind < 0 || kind >= 6) {
			return;
		}
		// 限流：3 秒内至多 4 次。
		long now = System.currentTimeMillis();
		ArrayDeque<Long> recent = CHEERS.computeIfAbsent(watcher.method_5667(), k -> new ArrayDeque<>());
		// Timestamps more than 3000 ms old are dropped before counting. For example, after cheers
		// at 0, 500, 1000 and 1500 ms, a cheer at 2000 is refused and not recorded. At 3600 the 0
		// and 500 entries fall out (3600 − 500 = 3100), so that cheer is accepted.
		while (!recent.isEmpty() && now - recent.peekFirst() > 3_000) {
			recent.pollFirst();
		}
		if (recent.size() >= 4) {
			return;
		}
		recent.addLast(now);
		MinecraftServer server = watcher.method_37908().method_8503();
		CheeredPayload cheer = new CheeredPayload(s.pos, watcher.method_5477().getString(), kind);
		class_3222 player = server.method_3760().method_14602(s.player);
		if (player != null && ServerPlayNetworking.canSend(player, CheeredPayload.TYPE)) {
			ServerPlayNetworking.send(player, cheer);
		}
		for (UUID w : s.watchers) {
			class_3222 other = server.method_3760().method_14602(w);
			if (other != null && ServerPlayNetworking.canSend(other, CheeredPayload.TYPE)) {
				ServerPlayNetworking.send(other, cheer);
			}
		}
	}

	/** 开跑：作废上一局的注，开放下注。 */
	public static void onRunStarted(class_3222 player, String gameId) {
		Stream s = STREAMS.get(player.method_5667());
		if (s == null) {
			return;
		}
		MinecraftServer server = player.method_37908().method_8503();
		// Any stakes left from an earlier run are refunded as void before the new window opens at
		// the current time.
		settle(server, s, RESULT_VOID);
		s.runActive = true;
		s.betsLocked = false;

		s.runStartMs = System.currentTimeMillis();
		// The best is looked up by the streamer's display name and the given game id.
		s.best = ArcadePlayerBestsSavedData.get(server).best(player.method_5477().getString(), gameId);
		sendBets(server, s, RESULT_NONE, Map.of());
	}

	/** 跑完：分数超过最佳则为 BEAT，否则为 SHORT。 */
	public static void onRunFinished(class_3222 player, int score) {
		Stream s = STREAMS.get(player.method_5667());
		if (s == null || !s.runActive) {
			return;
		}
		// Equal scores count as SHORT. For example, with best 1200, a score of 1200 settles as
		// SHORT and 1201 as BEAT.
		settle(player.method_37908().method_8503(), s, score > s.best ? RESULT_BEAT : RESULT_SHORT);
	}

	/** 作废：全部退还。 */
	public static void onRunVoid(class_3222 player) {
		Stream s = STREAMS.get(player.method_5667());
		if (s == null || !s.runActive) {
			return;
		}
		settle(player.method_37908().method_8503(), s, RESULT_VOID);
	}

	/**
	 * Each check runs before any tickets are taken, so a refused bet costs nothing. Rejections are
	 * shown to the bettor as action-bar messages.
	 */
	private static void onBet(class_3222 watcher, int side, final int stake) {
		UUID target = WATCHING.get(watcher.method_5667());
		Stream s = target == null ? null : STREAMS.get(target);
		if (s == null || (side != SIDE_BEATS && side != SIDE_SHORT)) {
			return;
		}

		boolean allowed = false;
		// The stake must equal one of the listed values exactly.
		for (int v : ArcadeEconomy.BET_STAKES) {
			allowed |= v == stake;
		}
		if (!allowed) {
			return; // 不是允许的赌注。
		}

		// 只在下注窗口内接受。
		boolean open = s.runActive && !s.betsLocked && System.currentTimeMillis() - s.runStartMs <= 15000L;
		// The elapsed time is checked here as well as betsLocked, because tick only sets the lock
		// every fifth tick and could lag just past the 15 s mark.
		if (!open) {
			watcher.method_7353(class_2561.method_43471("minigamesarcade.spectate.bet.closed").method_27692(class_124.field_1061), true);
			return;
		}
		int[] mine = s.stakes.computeIfAbsent(watcher.method_5667(), k -> new int[2]);
		// The cap covers both sides together. For example, with 300 on beats and 100 on short, a
		// 200 stake makes 600, above 500, and is refused.
		if (mine[SIDE_BEATS] + mine[SIDE_SHORT] + stake > 500) {
			watcher.method_7353(class_2561.method_43469("minigamesarcade.spectate.bet.max", 500).method_27692(class_124.field_1061), true);
			return;
		}
		// Tickets are taken only after every other check has passed. The stake is recorded only if
		// taking them succeeds.
		if (!ArcadeNetworking.takeTickets(watcher, stake)) {
			watcher.method_7353(class_2561.method_43469("minigamesarcade.spectate.bet.broke", stake).method_27692(class_124.field_1061), true);
			return;
		}
		mine[side] += stake;
		MinecraftServer server = watcher.method_37908().method_8503();
		// Every viewer gets the updated pools, not just the bettor.
		sendBets(server, s, RESULT_NONE, Map.of());
		class_3222 player = server.method_3760().method_14602(s.player);
		if (player != null) {
			player.method_7353(class_2561.method_43469(side == SIDE_BEATS ? "minigamesarcade.spectate.bet.on_you" : "minigamesarcade.spectate.bet.against_you", watcher.method_5477().getString(), stake).method_27692(side == SIDE_BEATS ? class_124.field_1060 : class_124.field_1054), true);
		}
	}

	/**
	 * 结算一局：result 1 = 超过最佳，2 = 未超过，3 = 作废（全额退还）。
	 * 任一方池为空时也按作废处理。赢方拿回本金并按赌注比例分输方池；
	 * 离线的下注者不发放。
	 */
	private static void settle(MinecraftServer server, Stream s, int result) {
		// The run is closed before anything is paid, so repeated calls (from notifyEnd,
		// onRunStarted or tick) find no active run and no stakes the second time.
		boolean was = s.runActive;
		s.runActive = false;
		s.betsLocked = false;
		// When there are no stakes, a result is broadcast only if a run was actually active, so
		// idle settles send nothing.
		if (s.stakes.isEmpty()) {
			if (was) {
				sendBets(server, s, result, Map.of()); // 没人下注也通知结束。
			}
			return;
		}
		int poolBeats = 0, poolShort = 0;
		for (int[] v : s.stakes.values()) {
			poolBeats += v[SIDE_BEATS];
			poolShort += v[SIDE_SHORT];
		}
		int win = result == RESULT_BEAT ? SIDE_BEATS : SIDE_SHORT;
		int winPool = win == SIDE_BEATS ? poolBeats : poolShort;
		int losePool = win == SIDE_BEATS ? poolShort : poolBeats;
		// If either pool is empty there is no one to take winnings from, so the result becomes
		// void and everyone is refunded.
		int outcome = (result == RESULT_VOID || winPool == 0 || losePool == 0) ? RESULT_VOID : result;

		Map<UUID, Integer> paid = new HashMap<>();
		for (Map.Entry<UUID, int[]> e : s.stakes.entrySet()) {
			int[] v = e.getValue();
			// Integer division rounds each share down. For example, beats 60 and 40 (pool 100),
			// short 50, result BEAT: the first bettor gets 60 + 60*50/100 = 90 and the second gets
			// 40 + 20 = 60.
			int back = outcome == RESULT_VOID ? v[SIDE_BEATS] + v[SIDE_SHORT] : v[win] + (int) ((long) v[win] * losePool / winPool);
			paid.put(e.getKey(), back);
			class_3222 bettor = server.method_3760().method_14602(e.getKey());
			// An offline bettor still appears in paid, but gets no items and no message, and their
			// stake is cleared below anyway.
			if (bettor == null) {
				continue;
			}
			if (back > 0) {
				ArcadeNetworking.giveItems(bettor, ArcadeEconomy.prizeItem(), back);
			}
			String key = outcome == RESULT_VOID ? "minigamesarcade.spectate.bet.refunded" : back > 0 ? "minigamesarcade.spectate.bet.won" : "minigamesarcade.spectate.bet.lost";
			bettor.method_43496(class_2561.method_43469(key, back, s.name).method_27692(outcome == RESULT_VOID ? class_124.field_1080 : back > 0 ? class_124.field_1065 : class_124.field_1061));
		}
		// Stakes are cleared before the broadcast, so viewers see empty pools alongside the
		// outcome and their payout.
		s.stakes.clear();
		sendBets(server, s, outcome, paid);
	}

	/**
	 * Only viewers receive this. The streamer gets bet news through action-bar messages in onBet
	 * instead.
	 */
	private static void sendBets(MinecraftServer server, Stream s, int result, Map<UUID, Integer> paid) {
		// 发给所有在线观战者；不在 paid 中的回款为 0。
		for (UUID w : s.watchers) {
			class_3222 watcher = server.method_3760().method_14602(w);
			if (watcher != null) {
				sendBets(watcher, s, result, paid.getOrDefault(w, 0));
			}
		}
	}

	/** 下注状态按人单独发送（含自己的注）。 */
	private static void sendBets(class_3222 watcher, Stream s, int result, int paid) {
		// Pools are summed again for each call, so every viewer sees the same totals, along with
		// their own two stakes.
		if (!ServerPlayNetworking.canSend(watcher, BetsPayload.TYPE)) {
			return;
		}
		int poolBeats = 0, poolShort = 0;
		for (int[] v : s.stakes.values()) {
			poolBeats += v[SIDE_BEATS];
			poolShort += v[SIDE_SHORT];
		}
		int[] mine = s.stakes.get(watcher.method_5667());
		// Milliseconds left in the window, clamped at 0, and 0 whenever no run is open or bets are
		// locked.
		long left = s.runActive && !s.betsLocked ? Math.max(0L, 15000L - (System.currentTimeMillis() - s.runStartMs)) : 0L;
		// If the time has run out, the phase is reported as LOCKED even before tick sets
		// betsLocked.
		int phase = !s.runActive ? BETS_IDLE : s.betsLocked || left == 0 ? BETS_LOCKED : BETS_OPEN;
		ServerPlayNetworking.send(watcher, new BetsPayload(s.pos, List.of(phase, (int) left, s.best, poolBeats, poolShort, mine == null ? 0 : mine[SIDE_BEATS], mine == null ? 0 : mine[SIDE_SHORT], result, paid)));
	}

	// === 掌机：列出附近直播并远程观战 ===

	private static boolean holdsTablet(class_3222 player) {
		// Either of the two held item stacks checked here counts.
		return player.method_6047().method_7909() instanceof SpectatorTabletItem || player.method_6079().method_7909() instanceof SpectatorTabletItem;
	}

	/**
	 * A stream is in range within 48 blocks of the block centre (squared distance up to 2304), in
	 * the same dimension. The viewer's own stream is excluded.
	 */
	private static boolean inTabletRange(class_3222 viewer, Stream s) {
		double r = 48.0;
		return viewer.method_37908().method_27983() == s.dimension && !s.player.equals(viewer.method_5667()) && viewer.method_5649(s.pos.method_10263() + 0.5, s.pos.method_10264() + 0.5, s.pos.method_10260() + 0.5) <= r * r;
	}

	public static void sendTabletList(class_3222 viewer) {
		if (!ServerPlayNetworking.canSend(viewer, TabletListPayload.TYPE)) {
			return;
		}
		List<Stream> near = new ArrayList<>();
		for (Stream s : STREAMS.values()) {
			if (inTabletRange(viewer, s)) {
				near.add(s);
			}
		}
		// The list is ordered nearest first, so when the 48-entry cap applies, the farthest
		// streams are left out.
		near.sort(Comparator.comparingDouble(s -> viewer.method_5649(s.pos.method_10263() + 0.5, s.pos.method_10264() + 0.5, s.pos.method_10260() + 0.5)));
		List<String> names = new ArrayList<>();
		List<String> games = new ArrayList<>();
		List<Integer> info = new ArrayList<>();
		for (Stream s : near) {
			if (names.size() >= 48) {
				break;
			}
			names.add(s.name);
			games.add(s.game);
			// Distance is the rounded straight-line distance in blocks. It is followed by the
			// viewer count, making two info entries per name.
			info.add((int) Math.round(Math.sqrt(viewer.method_5649(s.pos.method_10263() + 0.5, s.pos.method_10264() + 0.5, s.pos.method_10260() + 0.5))));
			info.add(s.watchers.size());
		}
		ServerPlayNetworking.send(viewer, new TabletListPayload(names, games, info));
	}

	/**
	 * The player must be holding a tablet; otherwise the request is ignored without any reply.
	 */
	private static void onTabletPick(class_3222 viewer, String name) {
		if (!holdsTablet(viewer)) {
			return;
		}
		if (name.isEmpty()) {
			sendTabletList(viewer); // 刷新清单。
			return;
		}
		for (Stream s : STREAMS.values()) {
			// The first stream whose display name matches and that is in tablet range is watched.
			// An out-of-range match falls through to the not-playing message.
			if (s.name.equals(name) && inTabletRange(viewer, s)) {
				watch(viewer, s);
				return;
			}
		}
		// 未找到（已结束或超出范围）：提示并刷新清单。
		viewer.method_7353(class_2561.method_43469("minigamesarcade.spectate.not_playing", name).method_27692(class_124.field_1061), true);
		sendTabletList(viewer);
	}

	/** 返回在该位置机器上直播的玩家名，没有则为 null。 */
	@Nullable
	public static String playerAt(class_5321<class_1937> dimension, class_2338 pos) {
		// Returns the first stream found at that position and dimension.
		for (Stream s : STREAMS.values()) {
			if (s.pos.equals(pos) && s.dimension == dimension) {
				return s.name;
			}
		}
		return null;
	}

	/**
	 * Joins the fixed minigamesarcade prefix with the given path; every payload TYPE above is
	 * built this way.
	 */
	private static class_2960 id(String path) {
		return new class_2960("minigamesarcade", path);
	}
}
