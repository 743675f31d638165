/*
 * Appends a single-roll pool to built-in loot tables in two sets. The pool has an empty entry and
 * the golden cabinet at weight 1, so the cabinet appears once per 200 rolls for VILLAGE tables and
 * once per 60 for ANCIENT ones. Non-built-in tables and tables in neither set are left untouched.
 */
package com.example.loot;

import com.example.ModBlocks;

import java.util.Set;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.minecraft.class_2960;
import net.minecraft.class_39;
import net.minecraft.class_44;
import net.minecraft.class_55;
import net.minecraft.class_73;
import net.minecraft.class_77;

/**
 * Adds a chance of a {@link com.example.block.GoldenCabinetBlock} to the built-in village chest
 * loot tables and, more often, to two other built-in loot tables.
 */
public final class GoldenCabinetLoot {
	/**
	 * Five of these keys also receive the disc pool from ArcadeDiscLoot. Each class adds its own
	 * separate pool, so both can drop from one chest.
	 */
	private static final Set<class_2960> VILLAGE = Set.of(
			class_39.field_434,
			class_39.field_17107,
			class_39.field_17009,
			class_39.field_17109,
			class_39.field_16751,
			class_39.field_16748,
			class_39.field_16752,
			class_39.field_16753,
			class_39.field_16754,
			class_39.field_16749);
	private static final Set<class_2960> ANCIENT = Set.of(
			class_39.field_38438,
			class_39.field_38439);

	private GoldenCabinetLoot() {}

	public static void register() {
		LootTableEvents.MODIFY.register((resourceManager, lootManager, key, tableBuilder, source) -> {
			if (!source.isBuiltin()) {
				return;
			}
			int empty;
			if (VILLAGE.contains(key)) {
				// With weight 199 the total is 200, a 0.5% chance per roll. With 59, the total is
				// 60, about 1.7%.
				empty = 199;
			} else if (ANCIENT.contains(key)) {
				empty = 59;
			} else {
				return;
			}
			tableBuilder.method_336(class_55.method_347()
					.method_352(class_44.method_32448(1))
					.method_351(class_73.method_401().method_437(empty))
					.method_351(class_77.method_411(ModBlocks.GOLDEN_CABINET).method_437(1)));
		});
	}
}
