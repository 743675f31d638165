/*
 * Registers decorative blocks, their block items, gumball foods and poster painting variants under
 * the "minigamesarcade" namespace, all during class initialization. The static block runs once,
 * when the class is first touched, for example through the empty register(). It walks the style
 * and color arrays in order and hands each entry to block() or item(), which register the object
 * and append its item to TAB. Per-style arrays are filled by index, so CARPETS[i] belongs to
 * CARPET_STYLES[i].
 */
package com.example;

import com.example.block.decor.ArcadeStoolBlock;
import com.example.block.decor.DiscoBallBlock;
import com.example.block.decor.DiscoFloorBlock;
import com.example.block.decor.FacingDecorBlock;
import com.example.block.decor.GumballMachineBlock;
import com.example.block.decor.MarqueeLightsBlock;
import com.example.block.decor.NeonTubeBlock;
import com.example.block.decor.PrizeShelfBlock;
import com.example.block.decor.ShapedDecorBlock;
import com.example.block.decor.TicketPileBlock;
import com.example.block.decor.VelvetRopeBlock;
import com.example.compat.NbtShapelessRecipe;
import com.example.item.DecorBlockItem;
import com.example.item.GumballItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1535;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2482;
import net.minecraft.class_2498;
import net.minecraft.class_2510;
import net.minecraft.class_2577;
import net.minecraft.class_259;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4174;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Decorative blocks, gumball items and poster paintings. Every block and
 * item registered here is also collected in {@link #TAB}.
 */
public final class ModDecor {
    /**
     * Filled only by block() and item(), one entry per registration, so its order is the static
     * block's registration order. It is declared before the static block so it exists when the
     * first block() call appends to it.
     */
    public static final List<class_1792> TAB = new ArrayList<>();

    // The carpet family: each style gets a full block and a carpet.
    public static final String[] CARPET_STYLES = {"cosmic", "confetti", "galaxy", "jazz"};
    /**
     * Both carpet arrays are sized from CARPET_STYLES, so adding a style also needs a matching
     * entry in both map color tables in the static block.
     */
    public static final class_2248[] CARPET_BLOCKS = new class_2248[CARPET_STYLES.length];
    public static final class_2248[] CARPETS = new class_2248[CARPET_STYLES.length];

    public static final String[] TUBE_COLORS = {"white", "red", "orange", "yellow", "lime", "cyan", "blue", "purple", "pink"};
    public static final class_2248[] NEON_TUBES = new class_2248[TUBE_COLORS.length];

    /**
     * The panel color table in the static block must have as many entries as this array.
     */
    public static final String[] PANEL_STYLES = {"grid", "chevron", "wave", "stripe"};
    public static final class_2248[] WALL_PANELS = new class_2248[PANEL_STYLES.length];

    // Gumballs: GUMBALL_RGB and GUMBALL_EFFECTS are indexed like GUMBALL_COLORS.
    public static final String[] GUMBALL_COLORS =
            {"red", "orange", "yellow", "green", "blue", "purple", "pink", "white"};
    /**
     * GUMBALLS[i] is the item for GUMBALL_COLORS[i]; item() also appends each one to TAB after
     * every block.
     */
    public static final class_1792[] GUMBALLS = new class_1792[GUMBALL_COLORS.length];
    // Color passed to each gumball item.
    public static final int[] GUMBALL_RGB = {
            0xE8344A, 0xFF9A2E, 0xFFE04A, 0x5CE07A,
            0x4AA8FF, 0xB46CFF, 0xFF7AD0, 0xF4F4F4};

    /**
     * Durations are in ticks, 20 per second, so 400 gives the 20 seconds noted. This array must
     * stay as long as GUMBALL_COLORS, or the gumball loop throws.
     */
    private static final Supplier<class_1293>[] GUMBALL_EFFECTS = new Supplier[]{
            () -> new class_1293(class_1294.field_5904, 400),   // red: 20s
            () -> new class_1293(class_1294.field_5917, 600),   // orange: 30s
            () -> new class_1293(class_1294.field_5926, 1200),  // yellow: 60s
            () -> new class_1293(class_1294.field_5913, 400),   // green: 20s
            () -> new class_1293(class_1294.field_5906, 240),   // blue: 12s
            () -> new class_1293(class_1294.field_5925, 600),   // purple: 30s
            () -> new class_1293(class_1294.field_5924, 100),   // pink: 5s
            () -> new class_1293(class_1294.field_5918, 300),   // white: 15s
    };

    /**
     * None of these has an initializer; the static block assigns each one exactly once.
     */
    public static final class_2248 DISCO_FLOOR, DISCO_BALL, ARCADE_STOOL;
    public static final class_2248 BAR_TABLE;
    public static final class_2248 VELVET_ROPE_POST, VELVET_ROPE;
    public static final class_2248 TICKET_BOOTH_COUNTER, TICKET_BOOTH_WINDOW, GUMBALL_MACHINE;
    public static final class_2248 MARQUEE_LIGHTS, MARQUEE_BLOCK,
            TICKET_PILE, PRIZE_SHELF;
    // Checker tile block, slab and stairs.
    public static final class_2248 CHECKER_TILE, CHECKER_TILE_SLAB,
            CHECKER_TILE_STAIRS;

    /**
     * poster() turns each name into the key "poster_<game>", and ModItems walks the same array to
     * fill the creative tab.
     */
    public static final String[] POSTERS = {
            "claw_machine", "skee_ball", "hoop_shot", "dance_dash", "air_hockey",
            "pinball", "plinko", "block_stacker", "prize_wheel", "flappy_phantom"};

    /**
     * Both the registration here and the lookup in ModItems call this, so they build equal keys
     * from the same string.
     */
    public static class_5321<class_1535> poster(String game) {
        return class_5321.method_29179(class_7924.field_41209,
                new class_2960("minigamesarcade", "poster_" + game));
    }

    private ModDecor() {}

    static {
        // Every poster variant gets the same 16 by 32 size.
        for (String game : POSTERS)
            class_2378.method_39197(class_7923.field_41182, poster(game),
                    new class_1535(16, 32));
        // Shapeless recipe serializer that keeps NBT on the result.
        class_2378.method_10230(class_7923.field_41189,
                new class_2960("minigamesarcade", "crafting_shapeless_nbt"),
                NbtShapelessRecipe.SERIALIZER);

        // ===== CARPETS & TILES =====
        for (int i = 0; i < CARPET_STYLES.length; i++) {
            // Picks style i's map color from a fixed four-entry table: cosmic and confetti share
            // the first entry. With i = 2 ("galaxy") the third is chosen. A fifth style with no
            // fifth entry would throw ArrayIndexOutOfBoundsException.
            class_3620 mc = new class_3620[]{
                    class_3620.field_16009, class_3620.field_16009,
                    class_3620.field_15984, class_3620.field_16022}[i];
            // Each block gets its own name "arcade_carpet_block_<style>", but all share the family
            // string "arcade_carpet_block" given to their DecorBlockItem.
            CARPET_BLOCKS[i] = block("arcade_carpet_block_" + CARPET_STYLES[i],
                    "arcade_carpet_block", k -> new class_2248(
                            props(k, mc, 0.8F, class_2498.field_11543)
                                    .method_50013()));
        }
        // This repeats the color table above; keep the two in step so each carpet matches its full
        // block.
        for (int i = 0; i < CARPET_STYLES.length; i++) {
            class_3620 mc = new class_3620[]{
                    class_3620.field_16009, class_3620.field_16009,
                    class_3620.field_15984, class_3620.field_16022}[i];
            CARPETS[i] = block("arcade_carpet_" + CARPET_STYLES[i],
                    "arcade_carpet", k -> new class_2577(props(k, mc, 0.1F, class_2498.field_11543)
                            .method_50013()));
        }

        // ===== ATMOSPHERE =====
        for (int i = 0; i < TUBE_COLORS.length; i++) {
            // Constant light level 11, whatever the state.
            NEON_TUBES[i] = block("neon_tube_" + TUBE_COLORS[i], "neon_tube", k ->
                    new NeonTubeBlock(props(k, class_3620.field_16008, 0.3F, class_2498.field_11537)
                            .method_9634().method_22488().method_9631(s -> 11)));
        }
        // Light follows the LIT property: 12 when lit, 0 otherwise.
        DISCO_FLOOR = block("disco_floor", "disco_floor", k -> new DiscoFloorBlock(
                props(k, class_3620.field_15998, 1.2F, class_2498.field_11537)
                        .method_9631(s -> s.method_11654(DiscoFloorBlock.LIT) ? 12 : 0)));
        // Unlike the floor, the ball still gives light 3 when LIT is false, and 13 when it is
        // true.
        DISCO_BALL = block("disco_ball", "disco_ball", k -> new DiscoBallBlock(
                props(k, class_3620.field_16005, 0.8F, class_2498.field_11537)
                        .method_22488().method_9631(s -> s.method_11654(DiscoBallBlock.LIT) ? 13 : 3)));
        ARCADE_STOOL = block("arcade_stool", "arcade_stool", k -> new ArcadeStoolBlock(
                props(k, class_3620.field_16020, 1.5F, class_2498.field_11533).method_22488()));
        // The shape is the union of three boxes in 16-per-block units: a tabletop from y 14 to 16,
        // a thin post from y 1 to 14 and a base plate from y 0 to 1.
        BAR_TABLE = block("bar_table", "bar_table", k -> new ShapedDecorBlock(
                props(k, class_3620.field_16005, 1.5F, class_2498.field_11533).method_22488(),
                class_259.method_17786(
                        class_2248.method_9541(1, 14, 1, 15, 16, 15),
                        class_2248.method_9541(7, 1, 7, 9, 14, 9),
                        class_2248.method_9541(3, 0, 3, 13, 1, 13))));
        // The boolean tells the post (true) apart from the rope (false).
        VELVET_ROPE_POST = block("velvet_rope_post", "velvet_rope_post",
                k -> new VelvetRopeBlock(
                        props(k, class_3620.field_15994, 1.0F, class_2498.field_11533).method_22488(), true));
        VELVET_ROPE = block("velvet_rope", "velvet_rope", k -> new VelvetRopeBlock(
                props(k, class_3620.field_16020, 0.3F, class_2498.field_11543).method_22488(), false));
        TICKET_BOOTH_COUNTER = block("ticket_booth_counter", "ticket_booth_counter", k -> new FacingDecorBlock(
                props(k, class_3620.field_16020, 1.5F, class_2498.field_11547).method_22488(),
                class_259.method_1084(
                        class_2248.method_9541(0, 0, 1, 16, 14, 16),
                        class_2248.method_9541(0, 14, 0, 16, 16, 16))));
        // Fixed light level 5; the shape is a 2-unit panel along z 0 to 2 plus a top ledge
        // reaching z 6.
        TICKET_BOOTH_WINDOW = block("ticket_booth_window", "ticket_booth_window", k -> new FacingDecorBlock(
                props(k, class_3620.field_16020, 1.0F, class_2498.field_11547).method_22488()
                        .method_9631(s -> 5),
                class_259.method_1084(
                        class_2248.method_9541(0, 0, 0, 16, 16, 2),
                        class_2248.method_9541(0, 13, 0, 16, 16, 6))));
        GUMBALL_MACHINE = block("gumball_machine", "gumball_machine", k -> new GumballMachineBlock(
                props(k, class_3620.field_16020, 1.0F, class_2498.field_11537).method_22488()));
        MARQUEE_LIGHTS = block("marquee_lights", "marquee_lights", k -> new MarqueeLightsBlock(
                props(k, class_3620.field_15994, 0.3F, class_2498.field_11537)
                        .method_9634().method_22488().method_9631(s -> 12)));
        MARQUEE_BLOCK = block("marquee_block", "marquee_block", k -> new class_2248(
                props(k, class_3620.field_15994, 1.0F, class_2498.field_11537).method_9631(s -> 13)));

        // ===== MINIGAME SCENES =====
        TICKET_PILE = block("ticket_pile", "ticket_pile", k -> new TicketPileBlock(
                props(k, class_3620.field_15987, 0.2F, class_2498.field_11543).method_22488()));
        PRIZE_SHELF = block("prize_shelf", "prize_shelf", k -> new PrizeShelfBlock(
                props(k, class_3620.field_15996, 1.5F, class_2498.field_11547).method_22488()));
        CHECKER_TILE = block("checker_tile", "checker_tile", k ->
                new class_2248(props(k, class_3620.field_16025, 1.5F, class_2498.field_11544)));
        CHECKER_TILE_SLAB = block("checker_tile_slab", "checker_tile_slab", k ->
                new class_2482(props(k, class_3620.field_16025, 1.5F, class_2498.field_11544)));
        // The factory runs inside block() right away and reads CHECKER_TILE's default state, so
        // CHECKER_TILE must be assigned first.
        CHECKER_TILE_STAIRS = block("checker_tile_stairs", "checker_tile_stairs", k ->
                new class_2510(CHECKER_TILE.method_9564(),
                        props(k, class_3620.field_16025, 1.5F, class_2498.field_11544)) {});

        // ===== WALL PANELS =====
        for (int i = 0; i < PANEL_STYLES.length; i++) {
            // One map color per PANEL_STYLES entry, in the same order.
            class_3620 mc = new class_3620[]{
                    class_3620.field_16026, class_3620.field_16030,
                    class_3620.field_16014, class_3620.field_15997}[i];
            WALL_PANELS[i] = block("neon_wall_panel_" + PANEL_STYLES[i], "neon_wall_panel", k ->
                    new class_2248(props(k, mc, 1.5F, class_2498.field_11544).method_9631(s -> 7)));
        }

        for (int i = 0; i < GUMBALL_COLORS.length; i++) {
            String color = GUMBALL_COLORS[i];
            // Each gumball stacks to 64 and has nutrition 1 and saturation modifier 0.2. The
            // matching GUMBALL_EFFECTS supplier is called here, once per color, and its effect is
            // passed with the value 1.0F.
            class_1792.class_1793 props = new class_1792.class_1793().method_7889(64)
                    .method_19265(new class_4174.class_4175().method_19238(1).method_19237(0.2F)
                            .method_19240().method_19241()
                            .method_19239(GUMBALL_EFFECTS[i].get(), 1.0F)
                            .method_19242());
            // Copied into a local, like color, because the lambda may only capture effectively
            // final values and i changes.
            int rgb = GUMBALL_RGB[i];
            GUMBALLS[i] = item("gumball_" + color, props, p -> new GumballItem(p, color, rgb));
        }
    }

    // ===== REGISTRATION HELPERS =====

    private static class_4970.class_2251 props(class_5321<class_2248> key, class_3620 color, float strength, class_2498 sound) {
        // Resistance never drops below 3.0. Strength 0.8 gives resistance 3.0, and so does 1.5;
        // only a strength above 3.0 would pass through unchanged.
        return class_4970.class_2251.method_9637().method_31710(color)
                .method_9629(strength, Math.max(strength, 3.0F)).method_9626(sound);
    }

    /**
     * Registers the block, then a DecorBlockItem under the same id carrying the family string,
     * adds that item to TAB and returns the block. The factory runs on the block key before
     * registration, so any field it reads must already be set.
     */
    private static class_2248 block(String name, String family,
            Function<class_5321<class_2248>, class_2248> f) {
        class_2960 id = new class_2960("minigamesarcade", name);
        class_5321<class_2248> blockKey = class_5321.method_29179(class_7924.field_41254, id);
        class_2248 registered = class_2378.method_39197(class_7923.field_41175, blockKey, f.apply(blockKey));
        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, id);
        class_1792 item = class_2378.method_39197(class_7923.field_41178, itemKey,
                new DecorBlockItem(registered, new class_1792.class_1793(), family));
        TAB.add(item);
        return registered;
    }

    /**
     * The caller supplies the item settings, which the factory receives unchanged; the registered
     * item is appended to TAB.
     */
    private static class_1792 item(String name, class_1792.class_1793 props, Function<class_1792.class_1793, class_1792> factory) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197,
                new class_2960("minigamesarcade", name));
        class_1792 item = class_2378.method_39197(class_7923.field_41178, key, factory.apply(props));
        TAB.add(item);
        return item;
    }

    /**
     * Has no body; calling it forces class initialization, which runs the static block and
     * registers everything above.
     */
    public static void register() {}
}
