/*
 * Team base plate for laser tag, a 3-pixel-high block. Its TEAM state property starts at RED and
 * is advanced with LaserTeam.next() each time a player uses it with an empty hand on the server.
 * The new state is written to the level, and a sound plays with a pitch chosen by whether the new
 * team is RED. The player then gets a translated message coloured by the same test. Every placed
 * base also gets a LaserTagBaseBlockEntity.
 */
package com.example.lasertag;

import com.example.compat.BlockCodecs;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * A laser-tag team base: a low floor plate whose {@link #TEAM} property marks the team it belongs
 * to. Using it cycles to the next team and tells the player which one is now set.
 */
public class LaserTagBaseBlock extends class_2237 {
	public static final MapCodec<LaserTagBaseBlock> CODEC = BlockCodecs.simpleCodec(LaserTagBaseBlock::new);
	/**
	 * The property's values are the LaserTeam constants. The same value is read back in the use
	 * handler to build the message key.
	 */
	public static final class_2754<LaserTeam> TEAM = class_2754.method_11850("team", LaserTeam.class);
	/**
	 * The outline is full width and depth but only 3/16 of a block tall (pixels 0 to 3 of 16).
	 */
	private static final class_265 SHAPE = class_2248.method_9541(0, 0, 0, 16, 3, 16);

	public LaserTagBaseBlock(class_4970.class_2251 properties) {
		super(properties);
		// The default state is RED, so a freshly placed base belongs to RED until someone uses it.
		method_9590(field_10647.method_11664().method_11657(TEAM, LaserTeam.RED));
	}

	public MapCodec<LaserTagBaseBlock> codec() {
		return CODEC;
	}

	public class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}

	public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
		return SHAPE;
	}

	@Override
	public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
		// Only the server changes the state and sends feedback. On the client, the method returns
		// the same result without acting, so each use advances the team once.
		if (!level.method_8608()) {
			LaserTeam next = state.method_11654(TEAM).next();
			// Flag 3 combines the neighbour-update and client-sync bits, so clients see the new
			// team.
			level.method_8652(pos, state.method_11657(TEAM, next), 3);
			// Pitch is 0.9 when the new team is RED and 1.3 for any other team, so the two cases
			// sound different.
			level.method_8396(null, pos, class_3417.field_18311.comp_349(), class_3419.field_15245, 0.6F, next == LaserTeam.RED ? 0.9F : 1.3F);
			player.method_7353(class_2561.method_43471("minigamesarcade.laser_tag.base." + next.method_15434())
					.method_27692(next == LaserTeam.RED ? class_124.field_1061 : class_124.field_1078), true);
		}
		return class_1269.field_5812;
	}

	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		// TEAM must be added here. Otherwise the constructor's default state could not set it.
		builder.method_11667(TEAM);
	}

	@Nullable
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new LaserTagBaseBlockEntity(pos, state);
	}
}
