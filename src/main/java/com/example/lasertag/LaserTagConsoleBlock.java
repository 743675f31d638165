/*
 * Laser-tag lobby console. It is an arcade-machine block whose open hook calls
 * LaserTagManager.openLobby with the player and console position, and it creates a
 * LaserTagConsoleBlockEntity. When it is really removed on a server level, it runs the block
 * entity's pre-removal side effects, then the normal removal, then reports the position to
 * LaserTagManager.consoleRemoved.
 */
package com.example.lasertag;

import com.example.block.ArcadeMachineBlock;
import com.example.compat.BlockCodecs;
import com.example.compat.CompatBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/** The laser-tag lobby's console — opens the laser-tag lobby. */
public class LaserTagConsoleBlock extends ArcadeMachineBlock implements class_2343 {
	public static final MapCodec<LaserTagConsoleBlock> CODEC = BlockCodecs.simpleCodec(LaserTagConsoleBlock::new);

	public LaserTagConsoleBlock(class_4970.class_2251 properties) {
		// The shape is a 10×9×10 post with a 14×6×12 top from height 9 to 15, in sixteenths of a
		// block.
		super(properties, class_259.method_1084(
				class_2248.method_9541(3, 0, 3, 13, 9, 13),
				class_2248.method_9541(1, 9, 2, 15, 15, 14)));
	}

	public MapCodec<LaserTagConsoleBlock> codec() {
		return CODEC;
	}

	@Override
	protected void open(class_3222 player, class_2338 pos) {
		LaserTagManager.openLobby(player, pos);
	}

	@Nullable
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new LaserTagConsoleBlockEntity(pos, state);
	}

	@Override
	public void method_9536(class_2680 state, class_1937 compatLevel, class_2338 pos, class_2680 compatNewState, boolean movedByPiston) {
		// On real removal, let the block entity run its side effects before super(), then tell the
		// manager the console is gone.
		if (!state.method_27852(compatNewState.method_26204()) && compatLevel instanceof class_3218 level) {
			// If the block entity is missing or not a CompatBlockEntity, the side effects are
			// skipped but the manager is still told.
			if (level.method_8321(pos) instanceof CompatBlockEntity compatBe) {
				compatBe.preRemoveSideEffects(pos, state);
			}
			super.method_9536(state, level, pos, compatNewState, movedByPiston);
			LaserTagManager.consoleRemoved(level, pos);
			return;
		}
		// Client levels and same-block state changes take only the plain removal, with no manager
		// call.
		super.method_9536(state, compatLevel, pos, compatNewState, movedByPiston);
	}
}
