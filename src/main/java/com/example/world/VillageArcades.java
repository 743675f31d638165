package com.example.world;

import com.example.MiniGamesArcade;
import com.example.arcade.ArcadePlayerBestsSavedData;
import com.example.arcade.ArcadeProgress;
import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3443;
import net.minecraft.class_3449;
import net.minecraft.class_3781;
import net.minecraft.class_3784;
import net.minecraft.class_3785;
import net.minecraft.class_3790;
import net.minecraft.class_7045;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Adds the arcade template pools to the vanilla village house pools on server start, registers
 * {@link ArcadeCabinetProcessor}, and records when a player first enters an arcade piece of a village.
 */
public final class VillageArcades {
	/** Village biomes whose house pools get the arcade pieces. **/
	public static final String[] BIOMES = new String[] {"plains", "desert", "savanna", "snowy", "taiga"};
	/** Relative weight of each arcade piece inside {@code village/<biome>/houses}. **/
	private static final int ARCADE_WEIGHT = 2;
	/**
	 * Used both to build the mod pool ids, such as village/arcade_plains, and to recognise arcade
	 * templates in isArcade.
	 */
	private static final String TEMPLATE_PREFIX = "village/arcade_";

	private VillageArcades() {
	}

	public static void register() {
		class_2378.method_10230(class_7923.field_41161, new class_2960("minigamesarcade", "arcade_cabinets"), ArcadeCabinetProcessor.TYPE);
		ServerLifecycleEvents.SERVER_STARTING.register(VillageArcades::inject);
		ServerTickEvents.END_SERVER_TICK.register(VillageArcades::tick);
	}

	private static void inject(MinecraftServer server) {
		class_2378<class_3785> pools = server.method_30611().method_30530(class_7924.field_41249);
		int added = 0;
		for (String biome : BIOMES) {
			Optional<class_3785> ourPool = pools.method_17966(new class_2960("minigamesarcade", TEMPLATE_PREFIX + biome));
			// The one-argument id falls in the default minecraft namespace, such as
			// minecraft:village/plains/houses.
			Optional<class_3785> housesPool = pools.method_17966(new class_2960("village/" + biome + "/houses"));
			if (ourPool.isEmpty() || housesPool.isEmpty()) {
				MiniGamesArcade.LOGGER.warn("Village arcade: pool missing for {} (ours={}, houses={})",
						biome, ourPool.isPresent(), housesPool.isPresent());
				continue;
			}

			class_3785 houses = housesPool.get();
			try {
				// The live houses pool is changed in place before any generation uses it.
				ObjectArrayList<class_3784> elements = houses.field_16680;
				// skip pools that already contain an arcade piece
				if (elements.stream().anyMatch(VillageArcades::isArcade)) {
					continue;
				}
				// each arcade element goes into the element list ARCADE_WEIGHT times and into the
				// weighted raw list once, which is then replaced by an immutable copy
				List<Pair<class_3784, Integer>> withArcades = new ArrayList<>(houses.field_16864);
				for (var entry : ourPool.get().field_16864) {
					class_3784 arcade = entry.getFirst();
					for (int i = 0; i < ARCADE_WEIGHT; i++) {
						elements.add(arcade);
					}
					withArcades.add(Pair.of(arcade, ARCADE_WEIGHT));
				}
				houses.field_16864 = List.copyOf(withArcades);
				added++;
			} catch (RuntimeException ex) {
				MiniGamesArcade.LOGGER.error("Village arcade: could not add to village/{}/houses", biome, ex);
			}
		}

		MiniGamesArcade.LOGGER.info("Village arcades added to {} village house pools (weight {})", added, ARCADE_WEIGHT);
	}

	/** Every 40 ticks, checks whether a non-spectator player stands inside a village piece built from an arcade element. **/
	private static void tick(MinecraftServer server) {
		// Runs every 40 ticks, which is 2 seconds at 20 ticks per second.
		if ((server.method_3780() % 40) != 0) {
			return;
		}

		for (class_3222 player : server.method_3760().method_14571()) {
			if (player.method_7325()) {
				continue;
			}
			class_3218 level = player.method_51469();
			class_2338 playerPos = player.method_24515();
			if (!level.method_8477(playerPos)) {
				continue;
			}
			class_3449 start = level.method_27056().method_41413(playerPos, class_7045.field_37045);
			if (start == null || !start.method_16657()) {
				continue;
			}
			// the village piece whose bounding box contains the player decides whether it is an arcade
			for (class_3443 piece : start.method_14963()) {
				// A containing piece that is not an arcade does not end the search; the first
				// containing arcade piece does.
				if (!(piece instanceof class_3790 jigsaw)) {
					continue;
				}
				if (!jigsaw.method_14935().method_14662(playerPos)) {
					continue;
				}
				if (isArcade(jigsaw.method_16644())) {
					found(server, player, level, jigsaw.method_16648());
					break;
				}
			}
		}
	}

	/** Whether this pool element is one of the arcade templates (any biome). */
	public static boolean isArcade(class_3784 element) {
		if (!(element instanceof class_3781 single)) {
			return false;
		}
		try {
			// Only elements naming a template by id count; any other form gives null and false.
			class_2960 template = single.field_24015.left().orElse(null);
			return template != null
					&& "minigamesarcade".equals(template.method_12836())
					&& template.method_12832().startsWith(TEMPLATE_PREFIX);
		} catch (RuntimeException ex) {
			return false;
		}
	}

	private static void found(MinecraftServer server, class_3222 player, class_3218 level, class_2338 piecePos) {
		String dimension = level.method_27983().method_29177().toString();
		// The key combines the dimension id and the packed piece position, so each arcade piece
		// counts once per player name.
		String positionKey = "village_arcade." + dimension + "." + piecePos.method_10063();
		boolean firstTime = ArcadePlayerBestsSavedData.get(server).record(
				player.method_5477().getString(), positionKey, 1);
		// The stat and the award are given only on the first record for this key.
		if (firstTime) {
			player.method_7281(ArcadeProgress.ARCADES_FOUND);
			ArcadeProgress.award(player, "local_arcade", "found");
		}
	}
}
