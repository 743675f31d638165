/*
 * Tests drive hamsters, novelty prizes and plushies through the shared ArcadeTest host, much as a
 * player would. Each test puts a stack in a player's main hand, then uses it on blocks, entities
 * or the air, or advances ticks. It then checks world entities, stack components, overlay
 * messages, recorded sounds and advancement progress. A fresh 9 by 9 floor is laid before every
 * test. The stacks and count helpers search both the inventory and dropped item entities, so a
 * returned prize counts the same whether it was picked up or left lying.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.arcade.ArcadeEconomy;
import com.example.block.GiantBearPlushBlock;
import com.example.block.PlushBlock;
import com.example.compat.item.DataComponents;
import com.example.hamster.HamsterCageBlockEntity;
import com.example.hamster.HamsterEntity;
import com.example.hamster.HamsterItem;
import com.example.hamster.HamsterLook;
import com.example.hamster.HamsterRaceBlockEntity;
import com.example.hamster.ModHamsters;
import com.example.prize.BouncyBallEntity;
import com.example.prize.ChatteringTeethEntity;
import com.example.prize.EnderEightBallItem;
import com.example.prize.FortunePaperItem;
import com.example.prize.ModPrizes;
import com.example.prize.PetRockBlockEntity;
import com.example.prize.PetRockItem;
import com.example.prize.PrizeTicks;
import com.example.prize.RubberDuckEntity;
import com.example.prize.SlinkyEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2756;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Hamsters (free, cared for, caged, raced), the novelty prizes and the plushies, used as a player would. */
class HamstersPrizesTest extends ArcadeTest {
    /**
     * The single hand that every hold, use and interaction in these tests goes through.
     */
    static final class_1268 MAIN = class_1268.field_5808;
    /**
     * Centre of the floor laid in floor(); using or placing on its top face puts things at (0, 64,
     * 0).
     */
    static final class_2338 FLOOR = new class_2338(0, 63, 0);
    /**
     * A box 20,000 blocks wide around the origin, so all() finds every entity of a type wherever
     * it has moved or dropped.
     */
    static final class_238 AREA = new class_238(-1e4, -1e4, -1e4, 1e4, 1e4, 1e4);

    /** A floor of ore at y 63 around the origin; Alex stands on it south of the origin, facing north. */
    @BeforeEach
    void floor() {
        // Covers x and z from -4 to 4, 81 blocks in all, at the same height as FLOOR.
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) host.setBlock(new class_2338(x, 63, z), class_2246.field_10442.method_9564());
        // Alex stands three blocks from FLOOR, so the block uses aimed at FLOOR and its neighbours
        // in these tests are made from this spot.
        player.method_5808(0.5, 64, 3.5, 180f, 0f);
    }

    /**
     * Replaces whatever was in the hand and returns the same instance. A test can then read its
     * count after the game has consumed part of it, for example seeds going from 5 to 4. An
     * earlier held stack is simply discarded.
     */
    class_1799 hold(class_3222 who, class_1799 stack) {
        who.method_6122(MAIN, stack);
        return stack;
    }

    /**
     * Alex-only shorthand that builds a new stack of the given size.
     */
    class_1799 hold(class_1792 item, int count) {
        return hold(player, new class_1799(item, count));
    }

    <T extends class_1297> List<T> all(Class<T> type) {
        // Tests that call get(0) on the result rely on exactly one entity of that type existing at
        // that point.
        return host.world().method_18467(type, AREA);
    }

    List<class_1799> stacks(class_1792 item) {
        // Joins the player's inventory list with the stacks of all item entities in AREA and keeps
        // those of the given item. A prize therefore counts whether it went back into the
        // inventory or was dropped in the world.
        return Stream.concat(player.method_31548().field_7547.stream(), all(class_1542.class).stream().map(class_1542::method_6983))
                .filter(s -> s.method_31574(item)).toList();
    }

    int count(class_1792 item) {
        // Adds up the counts of those stacks. Two ducks in one held stack with nothing dropped
        // gives 2.
        return stacks(item).stream().mapToInt(class_1799::method_7947).sum();
    }

    String overlay() {
        // Reads the newest overlay message; with no message shown, get(-1) throws
        // IndexOutOfBoundsException.
        return player.overlayMessages.get(player.overlayMessages.size() - 1).getString();
    }

    boolean achieved(String advancement) {
        // Resolves the advancement id through the server and reports whether Alex's progress on it
        // is complete.
        return player.method_14236().method_12882(host.server().method_3851().method_12896(id(advancement))).method_740();
    }

    List<Float> clacks() {
        // Keeps recorded sound entries longer than 8 elements whose element 5 is the
        // class_3417.field_14699 sound, and returns element 8 of each as a Float.
        return host.world().recorded.stream().filter(r -> r.length > 8 && r[5] == class_3417.field_14699).map(r -> (Float) r[8]).toList();
    }

    class_1282 punch() {
        // A damage source named "player" with Alex as its cause. The duck and teeth tests expect a
        // hit from it to remove the entity and give its item back.
        return new class_1282(new class_2960("player"), player);
    }

    /** Alex looks straight down at the floor (or up into the air) and uses the held item. */
    class_1269 useLooking(float pitch) {
        player.method_36457(pitch);
        // The use is aimed by the pitch just set; the duck test shows that looking up returns
        // field_5811 and places nothing.
        return host.useItem(player, MAIN);
    }

    /**
     * Uses the stack on FLOOR's top, expects success, and returns the first hamster in the world.
     * Callers rely on that hamster being the only one.
     */
    HamsterEntity release(class_1799 stack) {
        hold(player, stack);
        assertEquals(class_1269.field_5812, host.useBlock(player, FLOOR, MAIN));
        return all(HamsterEntity.class).get(0);
    }

    @Test
    void hamsterGoesFreeAndComesBackWithItsLookNameAndWins() {
        // The look's three values are fur, hat and outfit in that order, as the accessors in the
        // look test show; 3 is the win count.
        HamsterEntity hamster = release(HamsterItem.stack(new HamsterLook(2, 1, 3), class_2561.method_43470("Nibbles"), 3));
        // Releasing consumes the held hamster item.
        assertTrue(player.method_6047().method_7960());
        assertEquals(new class_2338(0, 64, 0), hamster.method_24515());
        assertTrue(hamster.method_6171(player));
        assertEquals(new HamsterLook(2, 1, 3), hamster.look());
        assertEquals(3, hamster.wins());
        assertEquals("Nibbles", hamster.method_5797().getString());

        // Sneaking before the use picks the hamster up instead of opening other interactions. The
        // item handed back must carry the same look, wins and name that it had when released.
        player.method_5660(true);
        assertEquals(class_1269.field_5812, hamster.method_5688(player, MAIN));
        class_1799 back = player.method_6047();
        assertTrue(hamster.method_31481());
        assertEquals(new HamsterLook(2, 1, 3), HamsterItem.peek(back));
        assertEquals(3, back.get(ModHamsters.WINS));
        assertEquals("Nibbles", back.get(DataComponents.CUSTOM_NAME).getString());
    }

    @Test
    void ownerBrushesTreatsDressesUndressesAndSitsTheHamster() {
        // Starts from fur 3 so the brush's change to fur 0 can be seen.
        HamsterEntity hamster = release(HamsterItem.stack(new HamsterLook(3, 0, 0), null, 0));
        hold(ModHamsters.BRUSH, 1);
        hamster.method_5688(player, MAIN);
        assertEquals(0, hamster.look().fur());
        // The first overlay message is a translatable text; its first argument is itself a text
        // holding the new fur's key, built from FURS[0].
        Object fur = ((class_2588) player.overlayMessages.get(0).method_10851()).method_11023()[0];
        assertEquals("minigamesarcade.hamster.fur." + HamsterLook.FURS[0], ((class_2561) fur).getString());

        // Health is set to 2, so one seed heals to 6, a gain of 4, and takes one seed from the 5.
        hamster.method_6033(2f);
        class_1799 seeds = hold(class_1802.field_8317, 5);
        hamster.method_5688(player, MAIN);
        assertEquals(6f, hamster.method_6032());
        assertEquals(4, seeds.method_7947());

        // With two hats held, the first use dresses the hamster. A second use with the same hat
        // returns field_21466 and leaves 1 in the stack, so a hat already worn is not taken again.
        class_1799 hats = hold(ModHamsters.HATS[1], 2);
        hamster.method_5688(player, MAIN);
        assertEquals(class_1269.field_21466, hamster.method_5688(player, MAIN));
        assertEquals(1, hats.method_7947());
        hold(ModHamsters.OUTFITS[2], 1);
        hamster.method_5688(player, MAIN);
        // A different hat replaces hat 1 and leaves the outfit in place, giving look (0, 3, 2).
        hold(ModHamsters.HATS[3], 1);
        hamster.method_5688(player, MAIN);
        assertEquals(new HamsterLook(0, 3, 2), hamster.look());
        // The leftover stack of hat 1 was overwritten when the outfit was put in hand. The single
        // hat 1 counted here is therefore the one given back when hat 3 replaced it.
        assertEquals(1, count(ModHamsters.HATS[1]));

        // Using this item strips both hat and outfit back to PLAIN. Each is returned as its own
        // stack, and a second use has nothing left to remove, so it returns field_21466.
        hold(class_1802.field_8868, 1);
        hamster.method_5688(player, MAIN);
        assertEquals(HamsterLook.PLAIN, hamster.look());
        assertEquals(1, stacks(ModHamsters.HATS[3]).size());
        assertEquals(1, stacks(ModHamsters.OUTFITS[2]).size());
        assertEquals(class_1269.field_21466, hamster.method_5688(player, MAIN));

        // Another player's brush leaves the look as it was.
        class_3222 stranger = host.join("Sam");
        hold(stranger, new class_1799(ModHamsters.BRUSH));
        hamster.method_5688(stranger, MAIN);
        assertEquals(HamsterLook.PLAIN, hamster.look());

        // An empty hand without sneaking sits the hamster down and does not pick it up.
        hold(player, class_1799.field_8037);
        hamster.method_5688(player, MAIN);
        assertTrue(hamster.method_24345());
        assertFalse(hamster.method_31481());
    }

    @Test
    void cageKeepsTheHamsterGivesItBackAndDropsItWhenBroken() {
        // Using an empty cage with an empty hand only reports that it is empty.
        class_2338 cage = new class_2338(1, 64, 0);
        host.setBlock(cage, ModHamsters.CAGE.method_9564());
        host.useBlock(player, cage, MAIN);
        assertEquals("minigamesarcade.hamster_cage.empty", overlay());

        // A copy goes into the cage, so the original stays unchanged for the later equality
        // checks.
        class_1799 hamster = HamsterItem.stack(new HamsterLook(1, 2, 0), class_2561.method_43470("Pip"), 4);
        hold(player, hamster.method_7972());
        host.useBlock(player, cage, MAIN);
        assertTrue(player.method_6047().method_7960());
        assertTrue(((HamsterCageBlockEntity) host.world().method_8321(cage)).occupied());

        // While the cage is occupied, another item is refused with the full message and is not
        // consumed.
        class_1799 ball = hold(class_1802.field_8777, 1);
        host.useBlock(player, cage, MAIN);
        assertEquals("minigamesarcade.hamster_cage.full", overlay());
        assertEquals(1, ball.method_7947());

        hold(player, class_1799.field_8037);
        // An empty hand takes the hamster out again; method_7973 compares the whole stack, so
        // look, name and wins must all survive.
        host.useBlock(player, cage, MAIN);
        assertTrue(class_1799.method_7973(hamster, player.method_6047()));

        // The hamster is put back, then the cage is broken. Exactly two drops appear, the hamster
        // first and the cage item second, and the test relies on that order.
        host.useBlock(player, cage, MAIN);
        host.breakBlock(player, cage);
        List<class_1542> drops = all(class_1542.class);
        assertEquals(2, drops.size());
        assertTrue(class_1799.method_7973(hamster, drops.get(0).method_6983()));
        assertTrue(drops.get(1).method_6983().method_31574(ModHamsters.CAGE_ITEM));
    }

    /**
     * Places the track on FLOOR's top face and returns its block entity at (0, 64, 0); the place
     * call must report success.
     */
    HamsterRaceBlockEntity placeTrack() {
        hold(ModHamsters.RACE_TRACK.method_8389(), 1);
        assertTrue(host.place(player, FLOOR, MAIN, class_2350.field_11036).method_23665());
        return (HamsterRaceBlockEntity) host.world().method_8321(FLOOR.method_10084());
    }

    @Test
    void raceWinnerComesBackWithOneMoreWin() {
        HamsterRaceBlockEntity track = placeTrack();
        // A neighbouring position at the track's height; uses on it reach the same track block
        // entity.
        class_2338 side = FLOOR.method_10084().method_10067();
        hold(player, HamsterItem.stack(HamsterLook.PLAIN, null, 0));
        // The first use adds the plain hamster. The second, now with an empty hand, tries to start
        // with one lane filled and is refused with need_two.
        host.useBlock(player, side, MAIN);
        host.useBlock(player, side, MAIN);
        assertEquals("minigamesarcade.hamster_race.need_two", overlay());
        hold(player, HamsterItem.stack(new HamsterLook(1, 0, 0), class_2561.method_43470("Zip"), 5));
        host.useBlock(player, side, MAIN);
        // Adding a 5-win hamster and then using with an empty hand starts the race; a further use
        // while racing only reports running.
        host.useBlock(player, side, MAIN);
        assertTrue(track.racing());
        host.useBlock(player, side, MAIN);
        assertEquals("minigamesarcade.hamster_race.running", overlay());

        // Ticks until the race ends, capped at 300 ticks so a race that never finishes cannot hang
        // the test.
        for (int i = 0; i < 300 && track.racing(); i++) host.tick();
        assertFalse(track.racing());
        assertEquals("minigamesarcade.hamster_race.winner", overlay());
        List<Integer> wins = new ArrayList<>(stacks(ModHamsters.HAMSTER_ITEM).stream()
                .map(s -> s.getOrDefault(ModHamsters.WINS, 0)).toList());
        wins.sort(null);
        // Only the winner gains one win. The plain hamster winning gives 1 and 5, Zip winning
        // gives 0 and 6, and the list is sorted first so either outcome matches.
        assertTrue(wins.equals(List.of(0, 6)) || wins.equals(List.of(1, 5)), wins.toString());
        assertNull(track.lane(0));
    }

    @Test
    void duckTeethSlinkyAndBallArePutDownAndComeBack() {
        class_1799 ducks = hold(ModPrizes.RUBBER_DUCK, 2);
        // Looking up finds nothing to place on, so the use passes and both ducks stay in hand.
        assertEquals(class_1269.field_5811, useLooking(-90f));
        assertEquals(2, ducks.method_7947());
        assertEquals(class_1269.field_5812, useLooking(90f));
        RubberDuckEntity duck = all(RubberDuckEntity.class).get(0);
        // Looking down places the duck on the floor's top surface at y 64.
        assertEquals(64.0, duck.method_23318(), 1e-6);
        assertEquals(class_1269.field_5812, duck.method_5688(player, MAIN));
        // A punch removes the duck and gives it back, so the total across hand and drops is still
        // 2.
        assertTrue(duck.method_5643(punch(), 1f));
        assertTrue(duck.method_31481());
        assertEquals(2, count(ModPrizes.RUBBER_DUCK));

        hold(ModPrizes.CHATTERING_TEETH, 1);
        useLooking(90f);
        ChatteringTeethEntity teeth = all(ChatteringTeethEntity.class).get(0);
        // The teeth chatter upright for WIND_TICKS - 1 ticks and tip over on the next tick.
        host.tick(ChatteringTeethEntity.WIND_TICKS - 1);
        assertTrue(teeth.chattering());
        assertFalse(teeth.tipped());
        host.tick();
        assertTrue(teeth.tipped());
        // Clears recorded sounds so that clacks() only sees sounds from here on; tipped teeth make
        // no clack.
        host.world().recorded.clear();
        host.tick(3);
        assertTrue(clacks().isEmpty());
        teeth.method_5688(player, MAIN);
        assertTrue(teeth.chattering());
        assertFalse(teeth.tipped());
        host.tick(7);
        // Sounds with a value of 1 or more are filtered out. The rest round, after multiplying by
        // 10, to 6, 7 and 8 in order, which means values near 0.6, 0.7 and 0.8.
        assertEquals(List.of(6, 7, 8), clacks().stream().filter(p -> p < 1f).map(p -> Math.round(p * 10)).toList());
        assertTrue(teeth.method_5643(punch(), 1f));
        assertEquals(1, stacks(ModPrizes.CHATTERING_TEETH).size());

        // Two steps down to the north of the floor's edge, then flat ground.
        for (int z = -1; z >= -3; z--) host.setBlock(new class_2338(0, 63, z), class_2246.field_10124.method_9564());
        // With these blocks the top surfaces step from 63 to 62 at z -1 and stay at 62 for z -2
        // and -3.
        host.setBlock(new class_2338(0, 62, -1), class_2246.field_10442.method_9564());
        host.setBlock(new class_2338(0, 61, -2), class_2246.field_10442.method_9564());
        host.setBlock(new class_2338(0, 61, -3), class_2246.field_10442.method_9564());
        hold(ModPrizes.SLINKY, 1);
        host.useBlock(player, FLOOR, MAIN);
        SlinkyEntity slinky = all(SlinkyEntity.class).get(0);
        host.tick(10);
        // Ten ticks take the slinky one step down to the top of the y 62 block at z -1, centred at
        // z -0.5.
        assertEquals(new class_243(0.5, 63, -0.5), slinky.method_19538());
        host.tick(14);
        // Fourteen more ticks take it to the top of the y 61 block at z -2. Fourteen after that it
        // is removed and ends up back in Alex's inventory list.
        assertEquals(new class_243(0.5, 62, -1.5), slinky.method_19538());
        host.tick(14);
        assertTrue(slinky.method_31481());
        assertTrue(player.method_31548().field_7547.stream().anyMatch(s -> s.method_31574(ModPrizes.SLINKY)));

        // Thrown downwards, the ball leaves the hand empty and exists as one entity.
        hold(ModPrizes.BOUNCY_BALL, 1);
        useLooking(90f);
        assertTrue(player.method_6047().method_7960());
        assertEquals(1, all(BouncyBallEntity.class).size());
        // Ticks until the ball entity is gone, capped at 400 ticks; exactly one ball stack must
        // then exist.
        for (int i = 0; i < 400 && !all(BouncyBallEntity.class).isEmpty(); i++) host.tick();
        assertTrue(all(BouncyBallEntity.class).isEmpty());
        assertEquals(1, stacks(ModPrizes.BOUNCY_BALL).size());
    }

    @Test
    void kazooMakesMobsStareAndAFullSoloIsAwarded() {
        HamsterEntity listener = release(HamsterItem.stack(HamsterLook.PLAIN, null, 0));
        hold(ModPrizes.KAZOO, 1);
        // Kazoo use returns field_21466 rather than field_5812; the player keeps using it over the
        // following ticks.
        assertEquals(class_1269.field_21466, host.useItem(player, MAIN));
        host.tick(21);
        // Both vectors drop their height part and are normalised. A dot product above 0.99 means
        // the hamster's flat facing is within about 8 degrees of the direction to Alex.
        class_243 toPlayer = player.method_19538().method_1020(listener.method_19538()).method_18805(1, 0, 1).method_1029();
        class_243 facing = listener.method_5720().method_18805(1, 0, 1).method_1029();
        assertTrue(facing.method_1026(toPlayer) > 0.99, facing + " vs " + toPlayer);
        assertFalse(achieved("kazoo_solo"));
        // The solo is only awarded after 601 ticks of play in total; at 21 ticks it is not yet
        // awarded.
        host.tick(580);
        assertTrue(achieved("kazoo_solo"));
        host.releaseItem(player);
        // After release, the kazoo passes the same method_7357().method_7904 check that the
        // chicken and pet rock tests make after their use.
        assertTrue(player.method_7357().method_7904(ModPrizes.KAZOO));
    }

    @Test
    void enderEightBallAnswersAfterItsShake() {
        hold(ModPrizes.ENDER_EIGHT_BALL, 1);
        assertEquals(class_1269.field_21466, host.useItem(player, MAIN));
        // No answer is sent during the first SHAKE_TICKS - 1 ticks; exactly one arrives on the
        // next tick.
        host.tick(EnderEightBallItem.SHAKE_TICKS - 1);
        assertTrue(received(player, EnderEightBallItem.RevealPayload.TYPE).isEmpty());
        host.tick();
        List<EnderEightBallItem.RevealPayload> answers = received(player, EnderEightBallItem.RevealPayload.TYPE);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).answer().getString().startsWith("item.minigamesarcade.ender_eight_ball."));
        // The tone must lie between NEUTRAL and FACT inclusive.
        assertTrue(answers.get(0).tone() >= EnderEightBallItem.NEUTRAL && answers.get(0).tone() <= EnderEightBallItem.FACT);
        assertTrue(achieved("signs_point_to_yes"));
        // The ball is not consumed, and an immediate second use returns field_5811.
        assertEquals(1, player.method_6047().method_7947());
        assertEquals(class_1269.field_5811, host.useItem(player, MAIN));
    }

    @Test
    void rubberChickensSquawkAndOnlyTheGoldenOneDropsTicketsAtMostOnceASecond() {
        HamsterEntity target = release(HamsterItem.stack(HamsterLook.PLAIN, null, 0));
        hold(ModPrizes.RUBBER_CHICKEN, 1);
        assertEquals(class_1269.field_5812, host.useItem(player, MAIN));
        assertTrue(player.method_7357().method_7904(ModPrizes.RUBBER_CHICKEN));
        class_1799 plain = player.method_6047();
        // Forty hits with the plain chicken all report true but drop no tickets.
        for (int i = 0; i < 40; i++) assertTrue(plain.method_7909().method_7873(plain, target, player));
        assertEquals(0, count(ArcadeEconomy.prizeItem()));

        class_1799 golden = hold(ModPrizes.GOLDEN_RUBBER_CHICKEN, 1);
        // Forty golden hits in the same tick drop a single ticket. After 19 more ticks, 40 more
        // hits drop none. One tick later, 20 ticks after the first drop, they drop exactly one
        // more, for a total of 2.
        for (int i = 0; i < 40; i++) golden.method_7909().method_7873(golden, target, player);
        assertEquals(1, count(ArcadeEconomy.prizeItem()));
        host.tick(19);
        for (int i = 0; i < 40; i++) golden.method_7909().method_7873(golden, target, player);
        assertEquals(1, count(ArcadeEconomy.prizeItem()));
        host.tick();
        for (int i = 0; i < 40; i++) golden.method_7909().method_7873(golden, target, player);
        assertEquals(2, count(ArcadeEconomy.prizeItem()));
    }

    @Test
    void petRockIsNamedPettedAndPlacedUnderItsName() {
        class_1799 rock = hold(ModPrizes.PET_ROCK_ITEM, 1);
        // One tick in hand gives the unnamed rock a name taken from PetRockItem.NAMES.
        host.tick();
        assertTrue(Arrays.asList(PetRockItem.NAMES).contains(rock.get(DataComponents.CUSTOM_NAME).getString()));
        host.useItem(player, MAIN);
        assertEquals("item.minigamesarcade.pet_rock.petted", overlay());
        assertTrue(player.method_7357().method_7904(ModPrizes.PET_ROCK_ITEM));

        class_1799 named = hold(ModPrizes.PET_ROCK_ITEM, 1);
        // A name already on the stack is kept through the tick and carried into the placed block
        // entity.
        named.set(DataComponents.CUSTOM_NAME, class_2561.method_43470("Dolomite"));
        host.tick();
        assertEquals("Dolomite", named.get(DataComponents.CUSTOM_NAME).getString());
        host.place(player, FLOOR, MAIN, class_2350.field_11036);
        PetRockBlockEntity placed = (PetRockBlockEntity) host.world().method_8321(FLOOR.method_10084());
        assertEquals("Dolomite", placed.name().getString());

        hold(ModPrizes.LAVA_LAMP_ITEM, 1);
        // The lava lamp is placed on the top face of (1, 63, 0), so its block appears at y 64.
        host.place(player, new class_2338(1, 63, 0), MAIN, class_2350.field_11036);
        assertTrue(host.world().method_8320(new class_2338(1, 64, 0)).method_27852(ModPrizes.LAVA_LAMP));
    }

    @Test
    void fortuneCookieGivesAPaperThatReadsItsFortune() {
        hold(ModPrizes.FORTUNE_COOKIE, 2);
        host.useItem(player, MAIN);
        // After 32 ticks of eating, one cookie of the two is left and a paper exists somewhere, in
        // hand or dropped.
        host.tick(32);
        assertEquals(1, player.method_6047().method_7947());
        class_1799 paper = stacks(ModPrizes.FORTUNE_PAPER).get(0);
        FortunePaperItem.Fortune fortune = paper.get(ModPrizes.FORTUNE);
        assertEquals(6, fortune.numbers().size());
        // Equality with its distinct, sorted copy means six strictly rising numbers; with the
        // bounds checked next, that means between 1 and 49.
        assertEquals(fortune.numbers().stream().distinct().sorted().toList(), fortune.numbers());
        assertTrue(fortune.numbers().get(0) >= 1 && fortune.numbers().get(5) <= 49);

        hold(ModPrizes.FORTUNE_PAPER, 1);
        // A paper with no fortune component still returns success but shows no overlay.
        assertEquals(class_1269.field_5812, host.useItem(player, MAIN));
        assertTrue(player.overlayMessages.isEmpty());

        hold(player, paper);
        assertEquals(class_1269.field_5812, host.useItem(player, MAIN));
        // The real paper shows its fortune key, picked by index, wrapped in curly quotes, and is
        // not consumed.
        assertEquals("\u201citem.minigamesarcade.fortune_cookie.fortune." + fortune.index() + "\u201d", overlay());
        assertEquals(1, paper.method_7947());
    }

    @Test
    void plushSqueezesOnceAtATimeAndIsWornOnTheHead() {
        class_1799 plush = new class_1799(ModBlocks.PLUSHIES.get(0).method_8389());
        // The plush's equipment slot is field_6169, the slot worn on the head per the test name.
        assertEquals(class_1304.field_6169, class_1309.method_32326(plush));
        hold(player, plush);
        host.place(player, FLOOR, MAIN, class_2350.field_11036);
        class_2338 at = FLOOR.method_10084();
        host.useBlock(player, at, MAIN);
        assertEquals(1, host.world().method_8320(at).method_11654(PlushBlock.SQUISH));
        // The first squeeze gives SQUISH 1. A second squeeze 3 ticks later gives 2, and 2 more
        // ticks bring it back to 0.
        host.tick(3);
        host.useBlock(player, at, MAIN);
        assertEquals(2, host.world().method_8320(at).method_11654(PlushBlock.SQUISH));
        host.tick(2);
        assertEquals(0, host.world().method_8320(at).method_11654(PlushBlock.SQUISH));
    }

    @Test
    void giantBearNeedsRoomAboveAndAHugAwardsBearHug() {
        hold(ModBlocks.GIANT_BEAR_PLUSH.method_8389(), 2);
        // A block at (1, 65, 0) leaves only one free block above (1, 63, 0), so the bear cannot be
        // placed there. Y 64 stays air and both bears remain held.
        host.setBlock(new class_2338(1, 65, 0), class_2246.field_10442.method_9564());
        host.place(player, new class_2338(1, 63, 0), MAIN, class_2350.field_11036);
        assertTrue(host.world().method_8320(new class_2338(1, 64, 0)).method_26215());
        assertEquals(2, player.method_6047().method_7947());

        host.place(player, FLOOR, MAIN, class_2350.field_11036);
        class_2338 lower = FLOOR.method_10084();
        // Placed on FLOOR, the bear fills y 64, and the block at y 65 has HALF field_12609.
        assertEquals(class_2756.field_12609, host.world().method_8320(lower.method_10084()).method_11654(GiantBearPlushBlock.HALF));
        hold(player, class_1799.field_8037);
        // An empty-hand use on the upper half hugs the bear, squishes the lower half to 1 and
        // grants bear_hug.
        host.useBlock(player, lower.method_10084(), MAIN);
        assertEquals("minigamesarcade.giant_bear.hug", overlay());
        assertEquals(1, host.world().method_8320(lower).method_11654(GiantBearPlushBlock.SQUISH));
        assertTrue(achieved("bear_hug"));
    }

    @Test
    void lookPacksIntoOneIntAndUnpacksAnyIntIntoRange() {
        // Every fur, hat and outfit combination must pack and unpack to an equal look.
        for (int fur = 0; fur < HamsterLook.FURS.length; fur++)
            for (int hat = 0; hat < HamsterLook.HATS.length; hat++)
                for (int outfit = 0; outfit < HamsterLook.OUTFITS.length; outfit++) {
                    HamsterLook look = new HamsterLook(fur, hat, outfit);
                    assertEquals(look, HamsterLook.unpack(look.pack()));
                }
        assertEquals(HamsterLook.PLAIN, HamsterLook.unpack(0));
        // Any int, including negative, minimum and large values, must unpack to indices inside
        // each array.
        for (int packed : new int[] {-1, Integer.MIN_VALUE, 0x7F7F7F, 0xFFFFFF}) {
            HamsterLook look = HamsterLook.unpack(packed);
            assertTrue(look.fur() >= 0 && look.fur() < HamsterLook.FURS.length, packed + " " + look);
            assertTrue(look.hat() >= 0 && look.hat() < HamsterLook.HATS.length, packed + " " + look);
            assertTrue(look.outfit() >= 0 && look.outfit() < HamsterLook.OUTFITS.length, packed + " " + look);
        }
    }

    @Test
    void sneakTakesBackOnlyYourOwnAndBreakingMidRaceDropsAllWithoutAWin() {
        HamsterRaceBlockEntity track = placeTrack();
        class_2338 main = FLOOR.method_10084();
        class_3222 sam = host.join("Sam");
        sam.method_5808(0.5, 64, 1.5, 180f, 0f);
        // Sam adds a 2-win hamster first, so it takes lane 0, and Alex's 7-win hamster goes in
        // after it.
        hold(sam, HamsterItem.stack(HamsterLook.PLAIN, null, 2));
        host.useBlock(sam, main, MAIN);
        hold(player, HamsterItem.stack(HamsterLook.PLAIN, null, 7));
        host.useBlock(player, main, MAIN);
        // Sneaking takes back only Alex's own hamster, with its 7 wins. Sam's stays in lane 0 and
        // lane 1 is left empty.
        player.method_5660(true);
        host.useBlock(player, main, MAIN);
        assertEquals(7, player.method_6047().get(ModHamsters.WINS));
        assertNotNull(track.lane(0));
        assertNull(track.lane(1));

        player.method_5660(false);
        // Without sneaking, Alex re-adds his hamster, then uses the track again with an empty hand
        // to start the race, which is running 5 ticks later.
        host.useBlock(player, main, MAIN);
        host.useBlock(player, main, MAIN);
        host.tick(5);
        assertTrue(track.racing());
        // Breaking the track mid-race drops both hamsters with their wins unchanged at 2 and 7.
        host.breakBlock(player, main);
        List<Integer> wins = all(class_1542.class).stream().filter(e -> e.method_6983().method_31574(ModHamsters.HAMSTER_ITEM)).map(e -> e.method_6983().getOrDefault(ModHamsters.WINS, 0)).sorted().toList();
        assertEquals(List.of(2, 7), wins);
    }

    @Test
    void delayedPrizeTasksRunOnTheTickTheyAreDue() {
        List<Long> ran = new ArrayList<>();
        // A delay of 3 ticks runs on the third tick from now.
        PrizeTicks.later(host.world(), 3, () -> ran.add(host.world().method_8510()));
        // A delay of 0 runs on the next tick, not at once. A task it schedules with delay 0 runs
        // on the tick after that, giving now+1, now+2 and now+3 in order.
        PrizeTicks.later(host.world(), 0, () -> {
            ran.add(host.world().method_8510());
            PrizeTicks.later(host.world(), 0, () -> ran.add(host.world().method_8510()));
        });
        long now = host.world().method_8510();
        host.tick(3);
        assertEquals(List.of(now + 1, now + 2, now + 3), ran);
    }
}
