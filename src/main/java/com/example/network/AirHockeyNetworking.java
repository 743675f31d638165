package com.example.network;

import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.StreamCodec;

import net.minecraft.class_2338;
import net.minecraft.class_2960;

/** Custom packets for Air Hockey's live multiplayer — S2C only. The server streams each table's
 *  puck and mallet state and tells players which side they hold. */
public final class AirHockeyNetworking {
	/**
	 * Packet ids share the "minigamesarcade" namespace, so each path must stay distinct across all
	 * payloads.
	 */
	private static class_2960 id(String path) { return new class_2960("minigamesarcade", path); }

	private AirHockeyNetworking() {}

	/** Snapshot for one table: four puck floats and four mallet floats. {@code showPuck} controls
	 *  whether the puck is drawn. */
	public record StatePayload(class_2338 pos, boolean showPuck, float[] puck, float[] mallets) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<StatePayload> TYPE = new CustomPacketPayload.Type<>(id("air_hockey_state"));
		/**
		 * Exactly four floats per array are written and read, puck first, then mallets. An array
		 * shorter than four throws, and extra entries are dropped. The reader must mirror the
		 * writer field for field.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, StatePayload> CODEC = StreamCodec.of(
				(buf, p) -> {
					buf.method_10807(p.pos);
					buf.writeBoolean(p.showPuck);
					for (int i = 0; i < 4; i++) buf.writeFloat(p.puck[i]);
					for (int i = 0; i < 4; i++) buf.writeFloat(p.mallets[i]);
				},
				buf -> {
					class_2338 pos = buf.method_10811();
					boolean show = buf.readBoolean();
					float[] puck = new float[4], mallets = new float[4];
					for (int i = 0; i < 4; i++) puck[i] = buf.readFloat();
					for (int i = 0; i < 4; i++) mallets[i] = buf.readFloat();
					return new StatePayload(pos, show, puck, mallets);
				});

		@Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
	}

	/** Server → player: which side of the table at {@code pos} they hold. */
	public record SeatPayload(class_2338 pos, int side) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<SeatPayload> TYPE = new CustomPacketPayload.Type<>(id("air_hockey_seat"));
		/**
		 * The side is sent as a full int, and no range is enforced here.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, SeatPayload> CODEC = StreamCodec.composite(
				ByteBufCodecs.BLOCK_POS, SeatPayload::pos,
				ByteBufCodecs.INT, SeatPayload::side,
				SeatPayload::new);

		@Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
	}

	/**
	 * Each type is paired with its own codec, and both must be registered before either payload is
	 * sent.
	 */
	public static void register() {
		PayloadTypeRegistry.playS2C().register(StatePayload.TYPE, StatePayload.CODEC);
		PayloadTypeRegistry.playS2C().register(SeatPayload.TYPE, SeatPayload.CODEC);
	}
}
