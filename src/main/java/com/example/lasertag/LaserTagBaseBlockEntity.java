package com.example.lasertag;

import com.example.ModLaserTag;
import com.example.compat.CompatBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Marks a team base. It holds no data (the team is the block state); it only keeps a list of the
 * loaded bases so the laser-tag manager can find those near a console without scanning blocks.
 */
public class LaserTagBaseBlockEntity extends CompatBlockEntity {
	/** Every base that has a level, loaded or not yet pruned; removed ones drop out on lookup. */
	private static final Set<LaserTagBaseBlockEntity> LOADED = ConcurrentHashMap.newKeySet();

	public LaserTagBaseBlockEntity(class_2338 pos, class_2680 state) {
		super(ModLaserTag.BASE_BE, pos, state);
	}

	@Override
	public void method_31662(class_1937 level) {
		super.method_31662(level);
		LOADED.add(this);
	}

	/** Bases in this level within {@code radius} blocks (horizontally) of {@code center}. */
	public static List<LaserTagBaseBlockEntity> near(class_1937 level, class_2338 center, int radius) {
		// Removed or unloaded bases are pruned here, so the set never outgrows the loaded world.
		LOADED.removeIf(be -> be.method_11015() || be.method_10997() == null);
		List<LaserTagBaseBlockEntity> found = new ArrayList<>();
		for (LaserTagBaseBlockEntity be : LOADED) {
			class_2338 p = be.method_11016();
			if (be.method_10997() == level && level.method_8320(p).method_26204() instanceof LaserTagBaseBlock
					&& Math.abs(p.method_10263() - center.method_10263()) <= radius
					&& Math.abs(p.method_10260() - center.method_10260()) <= radius) {
				found.add(be);
			}
		}
		return found;
	}

	/** The team this base belongs to, read from its block state. */
	public LaserTeam team() {
		return method_11010().method_11654(LaserTagBaseBlock.TEAM);
	}
}
