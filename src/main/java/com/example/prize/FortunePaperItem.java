/*
 * Stores a fortune, made of a text index and a sorted set of six lucky numbers, on an item stack
 * as a data component, and shows it. Fortune.random draws the values, of() puts them on a new
 * paper stack, and the tooltip and the use action both read the component back. A stack without
 * the component shows a blank tooltip line, and using it does nothing beyond returning success.
 */
package com.example.prize;

import com.example.compat.Interact;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.StreamCodec;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * A fortune cookie slip. It carries a {@link Fortune}: the fortune text and
 * six lucky numbers, shown in the tooltip and read out on use.
 */
public class FortunePaperItem extends class_1792 {

    /** How many fortunes the cookie knows. */
    public static final int FORTUNES = 24;

    /**
     * @param index   which fortune
     * @param numbers the lucky numbers, sorted
     */
    public record Fortune(int index, List<Integer> numbers) {

        /**
         * Persistent form with the fields "index" and "numbers"; decoded lists are kept exactly as
         * stored.
         */
        public static final Codec<Fortune> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("index").forGetter(Fortune::index),
                Codec.INT.listOf().fieldOf("numbers").forGetter(Fortune::numbers)
        ).apply(i, Fortune::new));

        /**
         * Network form: the index as a varint, then the numbers as a list of varints.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Fortune> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Fortune::index,
                ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list()), Fortune::numbers,
                Fortune::new
        );

        /**
         * The TreeSet drops repeated draws and keeps the numbers ascending, so the loop keeps
         * drawing from 1 to 49 until six distinct values are held.
         */
        public static Fortune random(class_5819 r) {
            TreeSet<Integer> picked = new TreeSet<>();
            while (picked.size() < 6) picked.add(1 + r.method_43048(49));
            // The index is drawn from 0 to FORTUNES - 1, and the numbers are stored as an
            // unmodifiable list.
            return new Fortune(r.method_43048(FORTUNES), List.copyOf(picked));
        }

        public class_2561 text() {
            // floorMod keeps any stored index inside the known fortunes; for example, 25 maps to 1
            // and -1 maps to 23.
            return class_2561.method_43471("item.minigamesarcade.fortune_cookie.fortune." + Math.floorMod(index, FORTUNES));
        }

        public String numbersText() {
            // The numbers are joined with two spaces, for example "3  11  17  24  40  49".
            return numbers.stream().map(String::valueOf).collect(Collectors.joining("  "));
        }
    }

    public FortunePaperItem(class_1792.class_1793 p) {
        super(p);
    }

    /** A paper carrying the given fortune. */
    public static class_1799 of(Fortune fortune) {
        class_1799 stack = new class_1799(ModPrizes.FORTUNE_PAPER);
        // Component key ModPrizes.FORTUNE is the same one that the tooltip and the use action
        // read.
        stack.set(ModPrizes.FORTUNE, fortune);
        return stack;
    }

    public void method_7851(class_1799 stack, @Nullable class_1937 world,
                            List<class_2561> tooltip, class_1836 flag) {
        // A missing component is the blank case, which shows a single gray line and skips the
        // fortune lines.
        Fortune fortune = stack.get(ModPrizes.FORTUNE);
        if (fortune == null) {
            tooltip.add(class_2561.method_43471("item.minigamesarcade.fortune_paper.blank")
                    .method_27695(new class_124[]{class_124.field_1080, class_124.field_1056}));
            return;
        }

        // The fortune text is wrapped in curly quotes and styled with two formats, and the same
        // styling is used again on the action bar in method_7836.
        tooltip.add(class_2561.method_43470("\u201c").method_10852(fortune.text()).method_27693("\u201d")
                .method_27695(new class_124[]{class_124.field_1065, class_124.field_1056}));
        tooltip.add(class_2561.method_43469("item.minigamesarcade.fortune_paper.lucky", fortune.numbersText())
                .method_27692(class_124.field_1061));
    }

    /** Reading it shows the fortune on the action bar. */
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // The component is read from the hand stack on both sides, but only the server goes on to
        // show it.
        Fortune fortune = player.method_5998(hand).get(ModPrizes.FORTUNE);
        // Blank papers and client calls return success without a message, a sound or a cooldown.
        if (fortune == null || !(level instanceof class_3218 server)) {
            return Interact.holder(class_1269.field_5812, player.method_5998(hand));
        }

        // The true flag sends the message as an overlay, so it appears on the action bar rather
        // than in chat.
        player.method_7353(class_2561.method_43470("\u201c").method_10852(fortune.text()).method_27693("\u201d")
                .method_27695(new class_124[]{class_124.field_1065, class_124.field_1056}), true);
        server.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_17481, class_3419.field_15248, 0.8f, 1.3f);
        // A 20-tick cooldown on the paper's item type stops repeated reads; the stack is never
        // consumed.
        player.method_7357().method_7906(player.method_5998(hand).method_7909(), 20);
        return Interact.holder(class_1269.field_5812, player.method_5998(hand));
    }
}
