/*
 * Hooks the head of the block state's use method. For blocks whose class name starts with
 * com.example., it calls Interact.use with the block, the state, the hit position, player, hand
 * and hit. Any result other than PASS cancels vanilla handling and becomes the return value; PASS
 * lets the vanilla path run.
 */
package com.example.mixin;

import com.example.compat.Interact;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Routes right-clicks on this mod's blocks through {@link Interact#use}; any result other than
 * PASS replaces the vanilla handling.
 */
@Mixin(class_4970.class_4971.class)
public abstract class BlockStateUseMixin {
	/**
	 * The shadowed accessors expose the state's block and the state itself, so both can be passed
	 * to Interact.use.
	 */
	@Shadow
	public abstract class_2248 method_26204();

	@Shadow
	protected abstract class_2680 method_26233();

	@Inject(method = "method_26174", at = @At("HEAD"), cancellable = true)
	private void minigamesarcade$hooks(class_1937 level, class_1657 player, class_1268 hand,
			class_3965 hit, CallbackInfoReturnable<class_1269> cir) {
		class_2248 block = method_26204();
		// Only blocks from this mod's packages take the bridge.
		if (!block.getClass().getName().startsWith("com.example.")) {
			return;
		}
		class_1269 result = Interact.use(block, method_26233(), level, hit.method_17777(),
				player, hand, hit);
		// On PASS, cir is left untouched, so the original method continues as if the hook were
		// absent.
		if (result != class_1269.field_5811) {
			cir.setReturnValue(result);
		}
	}
}
