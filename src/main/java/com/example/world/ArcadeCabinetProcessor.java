package com.example.world;

import com.example.ModBlocks;
import com.example.block.ArcadeCabinetBlock;
import com.example.block.CabinetSkin;
import com.mojang.serialization.Codec;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3491;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_3532;
import net.minecraft.class_3828;
import net.minecraft.class_4538;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Structure processor for the village arcade templates. Each {@link ArcadeCabinetBlock} placed gets a
 * {@link CabinetSkin} rolled from a {@link class_5819} seeded by the piece's world position and the
 * cabinet's template-relative position, so the same piece at the same spot always rolls the same way.
 * Gold cabinets are optional and are replaced by air on half of the rolls.
 */
public final class ArcadeCabinetProcessor extends class_3491 {
	/**
	 * The supplier lambda reads INSTANCE only when decoding, after the class is initialised;
	 * INSTANCE is declared below CODEC.
	 */
	public static final Codec<ArcadeCabinetProcessor> CODEC = Codec.unit(() -> ArcadeCabinetProcessor.INSTANCE);
	public static final class_3828<ArcadeCabinetProcessor> TYPE = () -> CODEC;

	private ArcadeCabinetProcessor() {
	}

	public static final ArcadeCabinetProcessor INSTANCE = new ArcadeCabinetProcessor();

	@Override
	protected class_3828<?> method_16772() {
		return TYPE;
	}

	@Override
	public class_3499.@Nullable class_3501 method_15110(class_4538 level, class_2338 targetPosition, class_2338 referencePos, class_3499.class_3501 original, class_3499.class_3501 info, class_3492 settings) {
		class_2338 loc = original.comp_1341();
		// A null info passes through as null, so a block dropped earlier stays dropped.
		if (info == null) {
			return null;
		}
		var state = info.comp_1342();
		if (!state.method_27852(ModBlocks.ARCADE_CABINET)) {
			return info;
		}

		// Seeded from the placement position and the template-relative position only, so the roll
		// is the same every time this piece is placed at the same spot.
		long seed = class_3532.method_15371(targetPosition.method_10263(), 0, targetPosition.method_10260())
				^ loc.method_10263() * 341873128712L
				+ loc.method_10260() * 132897987541L;
		class_5819 random = class_5819.method_43049(seed);
		// Draw order matters: the first draw decides gold removal, the second picks the skin.
		// Reordering changes every existing roll.
		boolean keepGold = random.method_43057() < 0.5f;
		// Gold cabinets are optional: they are replaced by air unless the roll keeps them.
		boolean goldPresent = state.method_11654(com.example.block.ArcadeCabinetBlock.SKIN) == CabinetSkin.GOLD;
		if (goldPresent && !keepGold) {
			return new class_3499.class_3501(info.comp_1341(), class_2246.field_10124.method_9564(), null);
		}

		var skins = CabinetSkin.values();
		// Any skin may be picked, GOLD included, so a kept gold cabinet can change skin.
		var picked = skins[random.method_43048(skins.length)];
		return new class_3499.class_3501(info.comp_1341(), state.method_11657(com.example.block.ArcadeCabinetBlock.SKIN, picked), info.comp_1343());
	}
}
