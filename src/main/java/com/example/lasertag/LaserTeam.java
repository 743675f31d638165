package com.example.lasertag;

import net.minecraft.class_3542;

/**
 * The two laser-tag teams. The serialized names are the base block's {@code team} property values
 * and end the base message key; the ordinal is the team number sent to clients.
 */
public enum LaserTeam implements class_3542 {
	RED("red", 0xFFFF4040),
	BLUE("blue", 0xFF4080FF);

	private final String name;
	private final int color;

	LaserTeam(String name, int color) {
		this.name = name;
		this.color = color;
	}

	@Override
	public String method_15434() {
		return name;
	}

	/** ARGB colour of the team's beams and flashes. */
	public int color() {
		return color;
	}

	/** The team a base switches to when used: RED and BLUE alternate. */
	public LaserTeam next() {
		return values()[(ordinal() + 1) % values().length];
	}
}
