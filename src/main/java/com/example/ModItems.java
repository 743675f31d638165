/*
 * Registers the mod's standalone items and a creative tab whose contents come from this and
 * several other registration classes. Static fields register in declaration order when the class
 * initializes, which the empty register() triggers; each goes through the private register(),
 * which builds the key and applies the factory to the given settings. The tab's entry lambda runs
 * only when the tab's contents are built. It reads ModBlocks, ModDecor, ModHamsters and the others
 * at that point, and the order of its output calls is the order shown in the tab.
 */
package com.example;

import com.example.arcade.ArcadeDiscs;
import com.example.block.CabinetSkin;
import com.example.compat.item.CustomData;
import com.example.compat.item.DataComponents;
import com.example.hamster.ModHamsters;
import com.example.item.ArcadeBasketballItem;
import com.example.item.ArcadeGuideItem;
import com.example.item.BowlingBallItem;
import com.example.item.CabinetSkinItem;
import com.example.item.OwnerKeyItem;
import com.example.item.SoundTunerItem;
import com.example.item.SpectatorTabletItem;
import com.example.item.StatsBookItem;
import com.example.item.TicketVoucherItem;
import com.example.prize.ModPrizes;

import java.util.function.Function;

import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1814;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Items registered by this mod, and the mod's creative tab.
 */
public final class ModItems {

    /**
     * A plain item with no behaviour class, stacking to 64.
     */
    public static final class_1792 ARCADE_TOKEN = register("arcade_token",
            class_1792::new,
            new class_1792.class_1793()
                    .method_7889(64));

    /**
     * Tickets stack to 99, more than the tokens' 64.
     */
    public static final class_1792 PRIZE_TICKET = register("prize_ticket",
            class_1792::new,
            new class_1792.class_1793()
                    .method_7889(99));

    /**
     * Stacks of 16 with a rarity setting. The tab shows a prebuilt stack made by
     * TicketVoucherItem.of rather than a bare voucher.
     */
    public static final class_1792 TICKET_VOUCHER = register("ticket_voucher",
            TicketVoucherItem::new,
            new class_1792.class_1793()
                    .method_7889(16)
                    .method_7894(class_1814.field_8907));

    /**
     * Limited to one per stack, like the other tool items up to ARCADE_GUIDE.
     */
    public static final class_1792 ARCADE_BASKETBALL = register("arcade_basketball",
            ArcadeBasketballItem::new,
            new class_1792.class_1793()
                    .method_7889(1));

    public static final class_1792 BOWLING_BALL = register("bowling_ball",
            BowlingBallItem::new,
            new class_1792.class_1793()
                    .method_7889(1));

    public static final class_1792 PADDED_MALLET = register("padded_mallet",
            class_1792::new,
            new class_1792.class_1793()
                    .method_7889(1));

    public static final class_1792 STATS_BOOK = register("stats_book",
            StatsBookItem::new,
            new class_1792.class_1793()
                    .method_7889(1)
                    .method_7894(class_1814.field_8907));

    public static final class_1792 SOUND_TUNER = register("sound_tuner",
            SoundTunerItem::new,
            new class_1792.class_1793()
                    .method_7889(1));

    public static final class_1792 OWNER_KEY = register("owner_key",
            OwnerKeyItem::new,
            new class_1792.class_1793()
                    .method_7889(1)
                    .method_7894(class_1814.field_8907));

    public static final class_1792 SPECTATOR_TABLET = register("spectator_tablet",
            SpectatorTabletItem::new,
            new class_1792.class_1793()
                    .method_7889(1)
                    .method_7894(class_1814.field_8907));

    public static final class_1792 ARCADE_GUIDE = register("arcade_guide",
            ArcadeGuideItem::new,
            new class_1792.class_1793()
                    .method_7889(1));

    /** Registers the cabinet skin item for the given skin. */
    private static class_1792 skin(CabinetSkin look, class_1814 rarity) {
        // The id is "cabinet_skin_" plus the skin's method_15434 string, so two skins returning
        // the same string would request the same id. Every skin stacks to 16 and takes the rarity
        // its caller gives.
        return register("cabinet_skin_" + look.method_15434(), p -> new CabinetSkinItem(look, p),
                new class_1792.class_1793().method_7889(16).method_7894(rarity));
    }

    /**
     * Each field calls skin() while the class initializes, so skins register after the tool items
     * and before the tab.
     */
    public static final class_1792 SKIN_CLASSIC = skin(CabinetSkin.CLASSIC, class_1814.field_8906);
    public static final class_1792 SKIN_NEON = skin(CabinetSkin.NEON, class_1814.field_8907);
    public static final class_1792 SKIN_CREEPER = skin(CabinetSkin.CREEPER, class_1814.field_8907);
    public static final class_1792 SKIN_RUBY = skin(CabinetSkin.RUBY, class_1814.field_8903);
    public static final class_1792 SKIN_GOLD = skin(CabinetSkin.GOLD, class_1814.field_8904);

    /**
     * The tab registers under "minigamesarcade_tab" with a translated title key. Its icon supplier
     * builds a new arcade cabinet stack each time it is called.
     */
    public static final class_1761 ARCADE_TAB = class_2378.method_10230(
            class_7923.field_44687,
            new class_2960("minigamesarcade", "minigamesarcade_tab"),
            class_1761.method_47307(class_1761.class_7915.field_41049, 0)
                    .method_47321(class_2561.method_43471("itemGroup.minigamesarcade.minigamesarcade_tab"))
                    .method_47320(() -> new class_1799(ModBlocks.ARCADE_CABINET))
                    .method_47317((params, output) -> {
                        // Order here is display order: cabinets and game machines, laser tag,
                        // hamsters, more machines, decor, posters, tools, currency, music,
                        // plushies, prizes and finally skins.
                        output.method_45421(ModBlocks.ARCADE_CABINET.method_8389());

                        output.method_45421(ModBlocks.GOLDEN_CABINET.method_8389());
                        output.method_45421(ModBlocks.BLOCK_SLAYER_CABINET.method_8389());
                        output.method_45421(ModBlocks.BEAR_SNIP_MACHINE.method_8389());
                        output.method_45421(ModBlocks.BEELINE_CABINET.method_8389());
                        output.method_45421(ModBlocks.GIANT_BEAR_PLUSH.method_8389());
                        output.method_45421(ModBlocks.GIANT_PANDA_PLUSH.method_8389());
                        output.method_45421(ModBlocks.CHANGE_MACHINE.method_8389());
                        output.method_45421(ModBlocks.PRIZE_COUNTER.method_8389());
                        output.method_45421(ModBlocks.CLAW_MACHINE.method_8389());
                        output.method_45421(ModBlocks.SKEE_BALL.method_8389());
                        output.method_45421(ModBlocks.HOOP_SHOT.method_8389());
                        output.method_45421(ModBlocks.BOWLING_ALLEY.method_8389());
                        output.method_45421(ModBlocks.DANCE_DASH.method_8389());
                        output.method_45421(ModBlocks.AIR_HOCKEY.method_8389());
                        // The laser tag blocks add their item forms through method_8389, while the
                        // gun and vest are already items.
                        output.method_45421(ModLaserTag.CONSOLE.method_8389());
                        output.method_45421(ModLaserTag.BASE.method_8389());
                        output.method_45421(ModLaserTag.LASER_GUN);
                        output.method_45421(ModLaserTag.LASER_VEST);
                        output.method_45421(ModBlocks.WHACK_MACHINE.method_8389());
                        output.method_45421(ModItems.PADDED_MALLET);
                        output.method_45421(ModBlocks.RACE_CABINET.method_8389());
                        output.method_45421(ModBlocks.PINBALL_MACHINE.method_8389());
                        output.method_45421(ModBlocks.GARDEN_DEFENSE.method_8389());
                        output.method_45421(ModBlocks.PLINKO_MACHINE.method_8389());
                        output.method_45421(ModBlocks.COIN_PUSHER.method_8389());
                        output.method_45421(ModBlocks.SLOT_MACHINE.method_8389());
                        output.method_45421(ModBlocks.ROULETTE_TABLE.method_8389());
                        output.method_45421(ModBlocks.BLACKJACK_TABLE.method_8389());
                        // Hamster items are added in the order ModHamsters.TAB holds them; an
                        // empty list adds nothing.
                        for (class_1792 hamster : ModHamsters.TAB)
                            output.method_45421(hamster);
                        output.method_45421(ModBlocks.STACKER_MACHINE.method_8389());
                        output.method_45421(ModBlocks.PHOTO_BOOTH.method_8389());
                        output.method_45421(ModBlocks.PRIZE_WHEEL.method_8389());
                        output.method_45421(ModBlocks.TICKET_MUNCHER.method_8389());
                        output.method_45421(ModBlocks.LEADERBOARD.method_8389());
                        output.method_45421(ModBlocks.NEON_SIGN.method_8389());
                        // Each neon carpet and glow tile block adds its item form.
                        for (class_2248 carpet : ModBlocks.NEON_CARPETS)
                            output.method_45421(carpet.method_8389());
                        for (class_2248 tile : ModBlocks.GLOW_TILES)
                            output.method_45421(tile.method_8389());
                        // Decor blocks and gumballs.
                        for (class_1792 decor : ModDecor.TAB)
                            output.method_45421(decor);
                        // Posters: only list variants present in the painting registry.
                        params.comp_1253()
                                .method_46759(class_7924.field_41209)
                                .ifPresent(paintings -> {
                                    // Each poster key is rebuilt with ModDecor.poster and looked
                                    // up. Names with no registered variant are skipped without
                                    // error, and if the painting registry lookup is absent, no
                                    // posters appear.
                                    for (String game : ModDecor.POSTERS) {
                                        paintings.method_46746(
                                                ModDecor.poster(game))
                                                .ifPresent(holder -> {
                                                    // The painting variant is stored in the item's entity data.
                                                    class_1799 poster = new class_1799(
                                                            class_1802.field_8892);
                                                    // The entity data holds "id" naming the painting
                                                    // entity and "variant" holding the full key id: for
                                                    // "pinball" that is
                                                    // "minigamesarcade:poster_pinball".
                                                    class_2487 nbt = new class_2487();
                                                    nbt.method_10582("id", "minecraft:painting");
                                                    nbt.method_10582("variant",
                                                            ModDecor.poster(game)
                                                                    .method_29177().toString());
                                                    poster.set(
                                                            DataComponents.ENTITY_DATA,
                                                            CustomData.of(nbt));
                                                    // method_45420 adds this exact stack with its data,
                                                    // while the method_45421 calls add a default stack
                                                    // of an item.
                                                    output.method_45420(poster);
                                                });
                                    }
                                });
                        output.method_45421(ModItems.ARCADE_GUIDE);
                        output.method_45421(ModItems.STATS_BOOK);
                        output.method_45421(ModItems.SOUND_TUNER);
                        output.method_45421(ModItems.OWNER_KEY);
                        output.method_45421(ModItems.SPECTATOR_TABLET);
                        // The token and plain ticket come after the tools and before the voucher.
                        output.method_45421(ModItems.ARCADE_TOKEN);
                        output.method_45421(ModItems.PRIZE_TICKET);
                        // A 100-ticket voucher.
                        output.method_45420(TicketVoucherItem.of(ModItems.TICKET_VOUCHER, 100));
                        output.method_45421(ModBlocks.MINI_JUKEBOX.method_8389());
                        // Discs appear in whatever order ArcadeDiscs.items() returns them.
                        for (class_1792 disc : ArcadeDiscs.items())
                            output.method_45421(disc);
                        // Plushies.
                        for (class_2248 plush : ModBlocks.PLUSHIES)
                            output.method_45421(plush.method_8389());
                        // Prize novelties appear in ModPrizes.TAB's order, just before the skins.
                        for (class_1792 novelty : ModPrizes.TAB)
                            output.method_45421(novelty);
                        // Cabinet skins last in the tab.
                        output.method_45421(ModItems.SKIN_CLASSIC);
                        output.method_45421(ModItems.SKIN_NEON);
                        output.method_45421(ModItems.SKIN_CREEPER);
                        output.method_45421(ModItems.SKIN_RUBY);
                        output.method_45421(ModItems.SKIN_GOLD);
                    })
                    .method_47324()
    );

    private ModItems() {}

    /**
     * Creates the key in the item registry under "minigamesarcade", applies the factory to the
     * settings and registers the result. It returns the registered item so the static field holds
     * that object.
     */
    private static class_1792 register(String name,
            Function<class_1792.class_1793, class_1792> factory,
            class_1792.class_1793 props) {
        class_5321<class_1792> key = class_5321.method_29179(
                class_7924.field_41197,
                new class_2960("minigamesarcade", name));
        return class_2378.method_39197(class_7923.field_41178, key, factory.apply(props));
    }

    /**
     * Has no body; calling it forces class initialization, which registers every item field and
     * the tab above.
     */
    public static void register() {}
}
