package com.example.lasertag;

import com.example.ModLaserTag;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Keeps a console's lobby settings (mode, lives, round time, arena radius), so a console opens
 * with the settings it was last given, also after a restart. The game itself lives in
 * {@link LaserTagManager} and is not saved.
 */
public class LaserTagConsoleBlockEntity extends CompatBlockEntity {
	boolean ffa;
	int lives = LaserTagManager.DEFAULT_LIVES;
	int seconds = LaserTagManager.DEFAULT_SECONDS;
	int radius = LaserTagManager.DEFAULT_RADIUS;

	public LaserTagConsoleBlockEntity(class_2338 pos, class_2680 state) {
		super(ModLaserTag.CONSOLE_BE, pos, state);
	}

	/** Stores the lobby's settings and marks the chunk for saving. */
	void store(boolean ffa, int lives, int seconds, int radius) {
		this.ffa = ffa;
		this.lives = lives;
		this.seconds = seconds;
		this.radius = radius;
		method_5431();
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		ffa = input.getBooleanOr("ffa", false);
		lives = input.getIntOr("lives", LaserTagManager.DEFAULT_LIVES);
		seconds = input.getIntOr("seconds", LaserTagManager.DEFAULT_SECONDS);
		radius = input.getIntOr("radius", LaserTagManager.DEFAULT_RADIUS);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		output.putBoolean("ffa", ffa);
		output.putInt("lives", lives);
		output.putInt("seconds", seconds);
		output.putInt("radius", radius);
	}
}
