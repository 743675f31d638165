/*
 * Creates and registers every block of the mod, each with a matching block item, entirely in
 * static field initialisers, so the first touch of the class (the empty register call) registers
 * them all. Java runs those initialisers from top to bottom. The settings helpers and block
 * overloads serve each field, PLUSH_NAMES and PLUSH_VOICES must precede PLUSHIES, which reads
 * them, and the static block fills NEON_CARPETS and GLOW_TILES last. Machines share one settings
 * builder and plushies another, while the jukebox, carpets and tiles build their own.
 */
package com.example;

import com.example.block.AirHockeyBlock;
import com.example.block.ArcadeCabinetBlock;
import com.example.block.BearSnipMachineBlock;
import com.example.block.BeelineCabinetBlock;
import com.example.block.BlackjackTableBlock;
import com.example.block.BlockSlayerCabinetBlock;
import com.example.block.BowlingAlleyBlock;
import com.example.block.ChangeMachineBlock;
import com.example.block.ClawMachineBlock;
import com.example.block.CoinPusherBlock;
import com.example.block.DanceMachineBlock;
import com.example.block.GardenDefenseBlock;
import com.example.block.GiantBearPlushBlock;
import com.example.block.GoldenCabinetBlock;
import com.example.block.HoopShotBlock;
import com.example.block.LeaderboardBlock;
import com.example.block.MiniJukeboxBlock;
import com.example.block.NeonSignBlock;
import com.example.block.PhotoBoothBlock;
import com.example.block.PinballMachineBlock;
import com.example.block.PlinkoMachineBlock;
import com.example.block.PlushBlock;
import com.example.block.PrizeCounterBlock;
import com.example.block.PrizeWheelBlock;
import com.example.block.RaceCabinetBlock;
import com.example.block.RouletteTableBlock;
import com.example.block.SkeeBallBlock;
import com.example.block.SlotMachineBlock;
import com.example.block.StackerMachineBlock;
import com.example.block.TicketMuncherBlock;
import com.example.block.WhackMachineBlock;
import com.example.item.MiniJukeboxItem;
import com.example.item.PlushItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2577;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * The arcade's machines, plushies and lit floor blocks, each registered with its block item under
 * the same {@code minigamesarcade:<id>}.
 *
 * <p>ModBlockEntities reads these fields while it initialises, so this class must never touch
 * ModBlockEntities (the cycle would build block-entity types with null blocks).</p>
 */
public final class ModBlocks {

    /**
     * No instances; the class exists only for its static fields.
     */
    private ModBlocks() {}

    // ---- settings -----------------------------------------------------------------------------

    /**
     * Machines: sturdy, see-through shapes, and pistons cannot push them (a pushed half would
     * lose its partner).
     */
    private static class_4970.class_2251 machine(class_3620 color) {
        // Each call starts again from method_9637. That means a caller such as NEON_SIGN can chain
        // one more option onto its own copy without changing any other machine's settings.
        return class_4970.class_2251.method_9637().method_31710(color).method_9629(2.5f, 6.0f)
                .method_9626(class_2498.field_11533).method_22488().method_50012(class_3619.field_15972);
    }

    /**
     * Soft settings shared by the small and giant plushies. Only the giant ones add the piston
     * rule that machine() carries, since they are two blocks tall as well.
     */
    private static class_4970.class_2251 plush() {
        return class_4970.class_2251.method_9637().method_31710(class_3620.field_16022).method_9629(0.5f, 0.5f)
                .method_9626(class_2498.field_11543).method_22488();
    }

    // ---- registration -------------------------------------------------------------------------

    /** Registers the block and a block item made by {@code itemFactory} under the same id. */
    private static class_2248 block(String name, Function<class_4970.class_2251, class_2248> factory,
            class_4970.class_2251 settings, BiFunction<class_2248, class_1792.class_1793, class_1792> itemFactory) {
        // Block and item are keyed by this one id, so the item's registry path always equals the
        // block's. ArcadeEconomy relies on that, taking plushId from the block path and the
        // counter offer id from the item path.
        class_2960 id = new class_2960("minigamesarcade", name);
        class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254, id);
        // The block is built and registered first, because the item factory on the next lines
        // needs the finished block.
        class_2248 block = class_2378.method_39197(class_7923.field_41175, key, factory.apply(settings));
        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, id);
        class_2378.method_39197(class_7923.field_41178, itemKey, itemFactory.apply(block, new class_1792.class_1793()));
        return block;
    }

    /**
     * Most blocks use this overload, which pairs them with a plain block item built by
     * class_1747::new.
     */
    private static class_2248 block(String name, Function<class_4970.class_2251, class_2248> factory,
            class_4970.class_2251 settings) {
        return block(name, factory, settings, class_1747::new);
    }

    // ---- cabinets & machines ------------------------------------------------------------------

    public static final class_2248 ARCADE_CABINET = block("arcade_cabinet",
            ArcadeCabinetBlock::new, machine(class_3620.field_16009));
    public static final class_2248 GOLDEN_CABINET = block("golden_cabinet",
            GoldenCabinetBlock::new, machine(class_3620.field_15994));
    public static final class_2248 BLOCK_SLAYER_CABINET = block("block_slayer_cabinet",
            BlockSlayerCabinetBlock::new, machine(class_3620.field_16020));
    public static final class_2248 BEAR_SNIP_MACHINE = block("bear_snip_machine",
            BearSnipMachineBlock::new, machine(class_3620.field_15996));
    public static final class_2248 BEELINE_CABINET = block("beeline_cabinet",
            BeelineCabinetBlock::new, machine(class_3620.field_15987));
    public static final class_2248 CHANGE_MACHINE = block("change_machine",
            ChangeMachineBlock::new, machine(class_3620.field_16005));
    public static final class_2248 PRIZE_COUNTER = block("prize_counter",
            PrizeCounterBlock::new, machine(class_3620.field_16020));
    public static final class_2248 CLAW_MACHINE = block("claw_machine",
            ClawMachineBlock::new, machine(class_3620.field_16030));
    public static final class_2248 SKEE_BALL = block("skee_ball",
            SkeeBallBlock::new, machine(class_3620.field_15996));
    public static final class_2248 HOOP_SHOT = block("hoop_shot",
            HoopShotBlock::new, machine(class_3620.field_15987));
    public static final class_2248 BOWLING_ALLEY = block("bowling_alley",
            BowlingAlleyBlock::new, machine(class_3620.field_15996));
    public static final class_2248 DANCE_DASH = block("dance_dash",
            DanceMachineBlock::new, machine(class_3620.field_15998));
    public static final class_2248 AIR_HOCKEY = block("air_hockey_table",
            AirHockeyBlock::new, machine(class_3620.field_16026));
    /**
     * The registry holds the string, not the field name. This field registers as
     * minigamesarcade:silverfish_smash, just as RACE_CABINET is pig_rush, STACKER_MACHINE is
     * block_stacker and LEADERBOARD is leaderboard_board.
     */
    public static final class_2248 WHACK_MACHINE = block("silverfish_smash",
            WhackMachineBlock::new, machine(class_3620.field_16005));
    public static final class_2248 RACE_CABINET = block("pig_rush",
            RaceCabinetBlock::new, machine(class_3620.field_16030));
    public static final class_2248 PINBALL_MACHINE = block("pinball_machine",
            PinballMachineBlock::new, machine(class_3620.field_15984));
    public static final class_2248 GARDEN_DEFENSE = block("garden_defense",
            GardenDefenseBlock::new, machine(class_3620.field_15997));
    public static final class_2248 PLINKO_MACHINE = block("plinko_machine",
            PlinkoMachineBlock::new, machine(class_3620.field_16014));
    public static final class_2248 COIN_PUSHER = block("coin_pusher",
            CoinPusherBlock::new, machine(class_3620.field_15994));
    public static final class_2248 SLOT_MACHINE = block("slot_machine",
            SlotMachineBlock::new, machine(class_3620.field_16020));
    public static final class_2248 ROULETTE_TABLE = block("roulette_table",
            RouletteTableBlock::new, machine(class_3620.field_15997));
    public static final class_2248 BLACKJACK_TABLE = block("blackjack_table",
            BlackjackTableBlock::new, machine(class_3620.field_15997));
    public static final class_2248 STACKER_MACHINE = block("block_stacker",
            StackerMachineBlock::new, machine(class_3620.field_15994));
    public static final class_2248 PHOTO_BOOTH = block("photo_booth",
            PhotoBoothBlock::new, machine(class_3620.field_16020));
    public static final class_2248 PRIZE_WHEEL = block("prize_wheel",
            PrizeWheelBlock::new, machine(class_3620.field_16022));
    public static final class_2248 TICKET_MUNCHER = block("ticket_muncher",
            TicketMuncherBlock::new, machine(class_3620.field_15987));
    public static final class_2248 LEADERBOARD = block("leaderboard_board",
            LeaderboardBlock::new, machine(class_3620.field_16009));
    /** Glows like the tubes it imitates. */
    public static final class_2248 NEON_SIGN = block("neon_sign",
            NeonSignBlock::new, machine(class_3620.field_16008).method_9631(s -> 10));
    /**
     * The only machine built without machine(), so it keeps the default piston behaviour. It is
     * also the only machine with its own item class, MiniJukeboxItem.
     */
    public static final class_2248 MINI_JUKEBOX = block("mini_jukebox",
            MiniJukeboxBlock::new, class_4970.class_2251.method_9637().method_31710(class_3620.field_15996)
                    .method_9629(1.0f, 3.0f).method_9626(class_2498.field_11547).method_22488(),
            MiniJukeboxItem::new);

    // ---- plushies -----------------------------------------------------------------------------

    /** Two blocks tall; the panda is the same block class, told apart by identity. */
    public static final class_2248 GIANT_BEAR_PLUSH = block("giant_bear_plush",
            GiantBearPlushBlock::new, plush().method_50012(class_3619.field_15972));
    /**
     * Same class and settings as the bear, so any code that must tell the two apart has to compare
     * against these two fields.
     */
    public static final class_2248 GIANT_PANDA_PLUSH = block("giant_panda_plush",
            GiantBearPlushBlock::new, plush().method_50012(class_3619.field_15972));

    /**
     * Plush names ({@code <name>_plush}). The order is the Stats Book's plush bit order and the
     * claw machine's prize order, so new plushies go at the end.
     */
    private static final String[] PLUSH_NAMES = {
            "creeper", "slime", "pig", "cow", "sheep", "chicken", "frog", "wolf", "rabbit",
            "capybara", "crab", "fox", "cat", "panda", "bee", "axolotl", "yuzu_capybara", "raccoon",
            "polar_bear", "armadillo", "allay", "enderman", "ghast", "sniffer", "trash", "strider",
            "warden", "golden_capybara"};

    /** Plushies that squeak with their mob's voice as well. */
    private static final Map<String, class_3414> PLUSH_VOICES = Map.of(
            "slime", class_3417.field_15148,
            "chicken", class_3417.field_14871,
            "rabbit", class_3417.field_14693,
            "panda", class_3417.field_14604);

    /** The small plushies (not the giant ones), wearable on the head. */
    public static final List<class_2248> PLUSHIES = plushies();

    /**
     * Walks PLUSH_NAMES in order, so PLUSHIES entry i is name i. ArcadeEconomy builds the claw
     * prizes and the plush shelf from PLUSHIES, so this order reaches them too. A name with no
     * entry in PLUSH_VOICES gets a null voice (creeper, for example), while slime gets its mapped
     * sound. Each plush registers as <name>_plush, so the first becomes
     * minigamesarcade:creeper_plush.
     */
    private static List<class_2248> plushies() {
        List<class_2248> list = new ArrayList<>();
        for (String name : PLUSH_NAMES) {
            class_3414 voice = PLUSH_VOICES.get(name);
            list.add(block(name + "_plush", p -> new PlushBlock(p, 4.5f, 10.0f, voice), plush(),
                    (b, s) -> new PlushItem(b, s, null)));
        }
        // The copy cannot be modified, so nothing can add to or reorder PLUSHIES after startup.
        return List.copyOf(list);
    }

    // ---- lit floors ---------------------------------------------------------------------------

    /** One glowing carpet per neon tube colour. */
    public static final class_2248[] NEON_CARPETS = new class_2248[ModDecor.TUBE_COLORS.length];
    /** One glowing floor tile per neon tube colour. */
    public static final class_2248[] GLOW_TILES = new class_2248[ModDecor.TUBE_COLORS.length];

    static {
        // One carpet per entry of ModDecor.TUBE_COLORS, stored at the same index in NEON_CARPETS.
        // The id appends the colour's name, so a colour named red would give neon_carpet_red. The
        // light lambda returns 6 for every state.
        for (int i = 0; i < ModDecor.TUBE_COLORS.length; i++) {
            NEON_CARPETS[i] = block("neon_carpet_" + ModDecor.TUBE_COLORS[i], class_2577::new,
                    class_4970.class_2251.method_9637().method_31710(class_3620.field_16009)
                            .method_9629(0.1f, 0.1f).method_9626(class_2498.field_11543).method_9631(s -> 6));
        }
        // This loop starts only after every carpet is registered, so all carpets come before all
        // tiles in registration order. Tiles take the 1.5/6.0 pair where carpets use 0.1/0.1, and
        // their light lambda returns 10, as the neon sign's does.
        for (int i = 0; i < ModDecor.TUBE_COLORS.length; i++) {
            GLOW_TILES[i] = block("glow_tile_" + ModDecor.TUBE_COLORS[i], class_2248::new,
                    class_4970.class_2251.method_9637().method_31710(class_3620.field_16009)
                            .method_9629(1.5f, 6.0f).method_9626(class_2498.field_11537).method_9631(s -> 10));
        }
    }

    /** Loads the class, so every block above registers itself. */
    public static void register() {}
}
