package com.example.network;

import com.example.arcade.AmbientMusic;
import com.example.arcade.AmbientMuteSavedData;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import it.unimi.dsi.fastutil.longs.LongIterator;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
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
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;

/** Server → client payloads for the machine ambient-music feature: the full muted-position set
 *  (on join, world change and respawn) and incremental toggle updates broadcast to a level's
 *  players. Also owns the crouch + click-with-empty-hands toggle itself. */
public final class AmbientNetworking {
	private static class_2960 id(String path) { return new class_2960("minigamesarcade", path); }

	private AmbientNetworking() {}

	/**
	 * Lists are limited to 4096 entries, each written as a variable-length long, so a level's
	 * whole muted set must fit within that limit to be sent.
	 */
	private static final StreamCodec<RegistryFriendlyByteBuf, List<Long>> LONGS =
			ByteBufCodecs.VAR_LONG.apply(ByteBufCodecs.list(4096)).cast();

	/** Full set of muted long positions. */
	public record MutedPayload(List<Long> muted) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<MutedPayload> TYPE = new CustomPacketPayload.Type<>(id("ambient_muted"));
		public static final StreamCodec<RegistryFriendlyByteBuf, MutedPayload> CODEC =
				StreamCodec.composite(LONGS, MutedPayload::muted, MutedPayload::new);

		@Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
	}

	/** One position's mute state changed. */
	public record TogglePayload(class_2338 pos, boolean muted) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<TogglePayload> TYPE = new CustomPacketPayload.Type<>(id("ambient_toggle"));
		public static final StreamCodec<RegistryFriendlyByteBuf, TogglePayload> CODEC =
				StreamCodec.composite(ByteBufCodecs.BLOCK_POS, TogglePayload::pos,
						ByteBufCodecs.BOOL, TogglePayload::muted, TogglePayload::new);

		@Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
	}

	public static void register() {
		registerPayloadsAndEvents();
	}

	private static void registerPayloadsAndEvents() {
		PayloadTypeRegistry.playS2C().register(MutedPayload.TYPE, MutedPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(TogglePayload.TYPE, TogglePayload.CODEC);

		// Full snapshot on join, cross-dimension travel and respawn.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> sendAll(handler.field_14140));
		ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, from, to) -> sendAll(player));
		ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> sendAll(newPlayer));

		UseBlockCallback.EVENT.register(AmbientNetworking::onUse);

		// When a machine is broken, drop nearby mute entries that no longer sit on a machine's
		// primary block.
		PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
			// Only server levels hold mute data. The check uses the state of the block that was
			// broken.
			if (level instanceof class_3218 sl && AmbientMusic.isMachine(state)) prune(sl, pos);
		});
	}

	/** Sends the full muted set of this player's level to the player. */
	private static void sendAll(class_3222 player) {
		// Players whose level is not a class_3218 receive nothing.
		if (player.method_37908() instanceof class_3218 level)
			ServerPlayNetworking.send(player, new MutedPayload(AmbientMuteSavedData.get(level).list()));
	}

	/** Crouching with both hands empty and clicking a toggleable machine toggles its ambient
	 *  music. */
	private static class_1269 onUse(class_1657 player, class_1937 world,
	                                class_1268 hand, class_3965 hit) {
		// Only one hand value passes, so a single click toggles at most once even when the
		// callback runs for each hand.
		if (hand != class_1268.field_5808 || player.method_7325() || !player.method_21823()
				|| !player.method_6047().method_7960() || !player.method_6079().method_7960())
			return class_1269.field_5811;

		class_2338 clicked = hit.method_17777();
		class_2680 state = world.method_8320(clicked);
		if (!AmbientMusic.toggleable(state)) return class_1269.field_5811;
		// The toggleable check comes first, so both sides answer the same way for blocks that are
		// not machines.
		if (!(world instanceof class_3218 level) || !(player instanceof class_3222 sp))
			return class_1269.field_5812; // client side
		if (!sp.method_7294()) return class_1269.field_5811;

		// Mute state is keyed by the machine's primary position, which may differ from the
		// clicked block.
		class_2338 primary = AmbientMusic.primary(state, clicked);
		AmbientMuteSavedData data = AmbientMuteSavedData.get(level);
		// The new state is the inverse of the stored one. set reports whether anything changed,
		// and only a change is broadcast. The message and sound below play either way.
		boolean mute = !data.isMuted(primary.method_10063());
		if (data.set(primary.method_10063(), mute)) broadcast(level, primary, mute);

		sp.method_7353(class_2561.method_43471(
						mute ? "minigamesarcade.ambient.off" : "minigamesarcade.ambient.on")
				.method_27692(mute ? class_124.field_1080 : class_124.field_1075), true);
		// Click feedback for the toggle.
		level.method_8396(null, clicked, class_3417.field_15015.comp_349(), class_3419.field_15245,
				0.35F, mute ? 0.8F : 1.3F);
		return class_1269.field_5812;
	}

	private static void broadcast(class_3218 level, class_2338 pos, boolean muted) {
		// Every player in the level is sent the update, including the one who clicked.
		TogglePayload payload = new TogglePayload(pos.method_10062(), muted);
		for (class_3222 p : level.method_18456()) ServerPlayNetworking.send(p, payload);
	}

	private static void prune(class_3218 level, class_2338 near) {
		AmbientMuteSavedData data = AmbientMuteSavedData.get(level);
		if (data.raw().isEmpty()) return;
		// Matches are collected first and cleared after the loop, so the set is never changed
		// while its iterator is open.
		List<Long> gone = new ArrayList<>();
		LongIterator it = data.raw().iterator();
		while (it.hasNext()) {
			long l = it.nextLong();
			class_2338 p = class_2338.method_10092(l);
			// Only loaded entries within a Manhattan distance of 6 of the broken block are checked.
			if (p.method_19455(near) > 6 || !level.method_8477(p)) continue;
			var state = level.method_8320(p);
			// An entry is kept only while its block is still a machine's primary block.
			if (!AmbientMusic.isPrimary(state, p)) gone.add(l);
		}
		for (Long l : gone) {
			// Each cleared entry is also sent to the level's players as unmuted.
			data.set(l, false);
			broadcast(level, class_2338.method_10092(l), false);
		}
	}
}
