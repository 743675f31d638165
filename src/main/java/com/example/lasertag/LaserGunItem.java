package com.example.lasertag;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

/**
 * The laser-tag gun. A right-click fires; the server works out what the beam hits through
 * {@link LaserTagManager}, which also refuses shots outside a round (the gun just clicks).
 */
public class LaserGunItem extends class_1792 {
	/** Ticks between two shots; the host ignores uses while the item cools down. */
	private static final int SHOT_COOLDOWN = 5;

	public LaserGunItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		if (user instanceof class_3222 player && LaserTagManager.fire(player)) {
			user.method_7357().method_7906(this, SHOT_COOLDOWN);
		}
		// Success on both sides so the client swings without waiting for the server.
		return class_1271.method_29237(stack, level.method_8608());
	}
}
