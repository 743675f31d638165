/*
 * Adds one extra single-roll pool to nine built-in chest loot tables. The pool holds an empty
 * entry weighted per table and one weight-1 entry per arcade disc, so each disc drops with chance
 * 1/(empty weight + disc count).
 */
package com.example.loot;

import com.example.arcade.ArcadeDiscs;

import java.util.Map;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_39;
import net.minecraft.class_44;
import net.minecraft.class_55;
import net.minecraft.class_73;
import net.minecraft.class_77;

/**
 * Adds a pool to selected built-in chest loot tables that rolls once: either nothing, weighted per
 * table, or one of the arcade discs, each at weight one.
 */
public final class ArcadeDiscLoot {
	/**
	 * These are the empty-entry weights. For example, with 4 discs, weight 90 gives each disc 1/94
	 * and any disc 4/94, while weight 490 gives each disc 1/494.
	 */
	private static final Map<class_2960, Integer> EMPTY_WEIGHT = Map.of(
			class_39.field_356, 90,
			class_39.field_472, 90,
			class_39.field_484, 90,
			class_39.field_38438, 60,
			class_39.field_16748, 490,
			class_39.field_16752, 490,
			class_39.field_16753, 490,
			class_39.field_16754, 490,
			class_39.field_16749, 490);

	private ArcadeDiscLoot() {}

	public static void register() {
		LootTableEvents.MODIFY.register((resourceManager, lootManager, key, tableBuilder, source) -> {
			Integer empty = EMPTY_WEIGHT.get(key);
			// Skips tables not in the map and tables that do not come from the built-in source. It
			// also skips the case of no discs, where the pool could only ever roll empty.
			if (empty == null || !source.isBuiltin() || ArcadeDiscs.items().isEmpty()) {
				return;
			}

			class_55.class_56 pool = class_55.method_347()
					.method_352(class_44.method_32448(1))
					.method_351(class_73.method_401().method_437(empty));
			for (class_1792 disc : ArcadeDiscs.items()) {
				pool.method_351(class_77.method_411(disc).method_437(1));
			}
			tableBuilder.method_336(pool);
		});
	}
}
