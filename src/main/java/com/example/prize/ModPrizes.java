package com.example.prize;

import com.example.compat.item.DataComponentType;

import java.util.List;
import java.util.function.Function;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_4174;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Registers the novelty prizes: their entity types, blocks, block entity, items and the fortune
 * component. The fields register in source order when {@link #register()} first loads the class.
 */
public final class ModPrizes {
    private ModPrizes() {}

    /** The fortune a paper carries, at the item's NBT root key {@code minigamesarcade:fortune}. */
    public static final DataComponentType<FortunePaperItem.Fortune> FORTUNE = DataComponentType.persistent(
            id("fortune"), FortunePaperItem.Fortune.CODEC);

    // The entity types come before the items; the toy items only read them when used.
    public static final class_1299<RubberDuckEntity> RUBBER_DUCK_ENTITY = entity("rubber_duck", RubberDuckEntity::new, 0.4f, 0.4f);
    public static final class_1299<ChatteringTeethEntity> CHATTERING_TEETH_ENTITY = entity("chattering_teeth", ChatteringTeethEntity::new, 0.3f, 0.25f);
    public static final class_1299<SlinkyEntity> SLINKY_ENTITY = entity("slinky", SlinkyEntity::new, 0.35f, 0.3f);
    public static final class_1299<BouncyBallEntity> BOUNCY_BALL_ENTITY = entity("bouncy_ball", BouncyBallEntity::new, 0.25f, 0.25f);

    public static final class_2248 PET_ROCK = block("pet_rock", new PetRockBlock(class_4970.class_2251.method_9637()
            .method_9629(0.5f, 1.0f).method_9626(class_2498.field_11544).method_22488()));
    public static final class_2248 LAVA_LAMP = block("lava_lamp", new LavaLampBlock(class_4970.class_2251.method_9637()
            .method_9629(0.3f, 0.3f).method_9626(class_2498.field_11537).method_9631(state -> 12).method_22488()));

    /** Bound to the PET_ROCK instance, so it is built after that field. */
    public static final class_2591<PetRockBlockEntity> PET_ROCK_BLOCK_ENTITY = class_2378.method_10230(class_7923.field_41181,
            id("pet_rock"), FabricBlockEntityTypeBuilder.create(PetRockBlockEntity::new, PET_ROCK).build());

    public static final class_1792 RUBBER_DUCK = item("rubber_duck", p -> new PlaceableToyItem(p, () -> RUBBER_DUCK_ENTITY),
            new class_1792.class_1793().method_7889(16));
    public static final class_1792 CHATTERING_TEETH = item("chattering_teeth", p -> new PlaceableToyItem(p, () -> CHATTERING_TEETH_ENTITY),
            new class_1792.class_1793().method_7889(16));
    public static final class_1792 SLINKY = item("slinky", SlinkyItem::new, new class_1792.class_1793().method_7889(16));
    public static final class_1792 BOUNCY_BALL = item("bouncy_ball", BouncyBallItem::new, new class_1792.class_1793().method_7889(16));
    public static final class_1792 KAZOO = item("kazoo", KazooItem::new, new class_1792.class_1793().method_7889(1));
    public static final class_1792 ENDER_EIGHT_BALL = item("ender_eight_ball", EnderEightBallItem::new,
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907));
    public static final class_1792 RUBBER_CHICKEN = item("rubber_chicken", p -> new RubberChickenItem(p, false),
            new class_1792.class_1793().method_7889(1));
    public static final class_1792 GOLDEN_RUBBER_CHICKEN = item("golden_rubber_chicken", p -> new RubberChickenItem(p, true),
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903));
    public static final class_1792 PET_ROCK_ITEM = item("pet_rock", p -> new PetRockItem(PET_ROCK, p), new class_1792.class_1793().method_7889(1));
    public static final class_1792 FORTUNE_COOKIE = item("fortune_cookie", FortuneCookieItem::new, new class_1792.class_1793().method_7889(16)
            .method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.1f).method_19242()));
    /** Made only by eating a cookie ({@link FortunePaperItem#of}), so it is not in the tab. */
    public static final class_1792 FORTUNE_PAPER = item("fortune_paper", FortunePaperItem::new, new class_1792.class_1793().method_7889(1));
    public static final class_1792 LAVA_LAMP_ITEM = item("lava_lamp", p -> new class_1747(LAVA_LAMP, p), new class_1792.class_1793());

    /** Creative tab order, and the Prize Counter's novelty shelf (ArcadeEconomy). */
    public static final List<class_1792> TAB = List.of(RUBBER_DUCK, CHATTERING_TEETH, SLINKY, BOUNCY_BALL, KAZOO,
            ENDER_EIGHT_BALL, RUBBER_CHICKEN, GOLDEN_RUBBER_CHICKEN, PET_ROCK_ITEM, FORTUNE_COOKIE, LAVA_LAMP_ITEM);

    private static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    /** A small toy entity: no spawn group of its own, tracked out to 8 chunks. */
    private static <T extends class_1297> class_1299<T> entity(String path, class_1299.class_4049<T> factory, float width, float height) {
        class_5321<class_1299<?>> key = class_5321.method_29179(class_7924.field_41266, id(path));
        return class_2378.method_39197(class_7923.field_41177, key, class_1299.class_1300.method_5903(factory, class_1311.field_17715)
                .method_17687(width, height).method_27299(8).method_5905(key.method_29177().toString()));
    }

    private static class_2248 block(String path, class_2248 block) {
        return class_2378.method_39197(class_7923.field_41175, class_5321.method_29179(class_7924.field_41254, id(path)), block);
    }

    private static class_1792 item(String path, Function<class_1792.class_1793, class_1792> factory, class_1792.class_1793 settings) {
        return class_2378.method_39197(class_7923.field_41178, class_5321.method_29179(class_7924.field_41197, id(path)), factory.apply(settings));
    }

    /** Loads the class, so everything above registers, and hooks {@link PrizeTicks} to the server tick. */
    public static void register() {
        PrizeTicks.register();
    }
}
