/*
 * Implements a tameable hamster whose look and win count live in two synced integer slots, saved
 * under "Look" and "Wins". Its owner uses held items on it: a brush cycles the fur, a treat heals
 * it, an accessory item dresses it and one fixed item undresses it. An empty hand picks it up
 * while sneaking and otherwise toggles sitting. All other cases fall through to the parent.
 * Converting to an item goes through HamsterItem.stack, so look, custom name and wins carry over.
 * Breeding is turned off, and damage is only taken from sources in one tag.
 */
package com.example.hamster;

import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1321;
import net.minecraft.class_1347;
import net.minecraft.class_1350;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1386;
import net.minecraft.class_1394;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1924;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

import org.jetbrains.annotations.Nullable;

/**
 * A tameable hamster with a look, a win count, treats, hats, outfits and a brush.
 */
public class HamsterEntity extends class_1321 {
    /**
     * What the hamster looks like, packed into an int.
     *
     * @see HamsterLook
     */
    public static final class_2940<Integer> LOOK = class_2945.method_12791(HamsterEntity.class, class_2943.field_13327);
    /**
     * The number of wins, synced to clients.
     */
    public static final class_2940<Integer> WINS = class_2945.method_12791(HamsterEntity.class, class_2943.field_13327);

    public HamsterEntity(class_1299<? extends HamsterEntity> type, class_1937 level) {
        super(type, level);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 8)
                .method_26868(class_5134.field_23719, 0.3);
    }

    protected void method_5959() {
        // Goals register by priority number; when goals compete, the lower number takes
        // precedence.
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1386(this));
        this.field_6201.method_6277(2, new class_1350(this, 1.25D, 5f, 2f, false));
        this.field_6201.method_6277(3, new class_1394(this, 1d));
        this.field_6201.method_6277(4, new class_1361(this, class_1657.class, 6f));
        this.field_6201.method_6277(5, new class_1376(this));
    }

    @Override
    protected void method_5693() {
        super.method_5693();
        this.field_6011.method_12784(LOOK, 0);
        this.field_6011.method_12784(WINS, 0);
    }

    /**
     * {@link #WINS}
     */
    public int wins() {
        return this.field_6011.method_12789(WINS);
    }

    public void setWins(int wins) {
        // Negative counts are clamped, so setWins(-3) stores 0.
        this.field_6011.method_12778(WINS, Math.max(0, wins));
    }

    /**
     * If the hamster likes the item you're trying to give it.
     */
    public static boolean isTreat(class_1799 stack) {
        // Matches by item only, so the stack's count and components don't matter.
        return stack.method_31574(class_1802.field_8317)
                || stack.method_31574(class_1802.field_8706)
                || stack.method_31574(class_1802.field_8188)
                || stack.method_31574(class_1802.field_17525);
    }

    @Nullable
    protected class_3414 method_5994() {
        return class_3417.field_14693;
    }

    @Nullable
    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_15164;
    }

    public float method_6017() {
        // A random float in [0, 1) times 0.25 gives a pitch from 1.75 up to just under 2.0.
        return 1.75F + field_5974.method_43057() * 0.25F;
    }

    public int method_5970() {
        return 260;
    }

    // function for getting and setting the hamster look
    public HamsterLook look() {
        return HamsterLook.unpack(field_6011.method_12789(LOOK));
    }

    public void setLook(HamsterLook look) {
        field_6011.method_12778(LOOK, look.pack());
    }

    // saving hamster
    @Override
    public void method_5652(class_2487 compoundTag) {
        // Wraps the same tag the parent writes into, so these keys sit alongside the parent's
        // data.
        ValueOutput compound = new ValueOutput(compoundTag, method_37908().method_30349());
        super.method_5652(compoundTag);
        compound.putInt("Look", field_6011.method_12789(LOOK));
        compound.putInt("Wins", wins());
    }

    // loading hamster
    @Override
    public void method_5749(class_2487 compoundTag) {
        ValueInput compound = new ValueInput(compoundTag, method_37908().method_30349());
        super.method_5749(compoundTag);
        // The stored int goes through unpack and pack before being set, so the slot holds what
        // HamsterLook rebuilds from it.
        field_6011.method_12778(LOOK, HamsterLook.unpack(compound.getIntOr("Look", 0)).pack());
        // Goes through setWins, so a negative saved count loads as 0.
        setWins(compound.getIntOr("Wins", 0));
    }

    public class_1799 toStack() {
        return HamsterItem.stack(look(), this.method_5797(), wins());
    }

    public class_1799 method_31480() {
        // Returns the same stack as pickup, so look, name and wins come along.
        return toStack();
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        class_1799 held = player.method_5998(hand);
        boolean dress = held.method_7909() instanceof HamsterAccessoryItem;
        boolean undress = held.method_31574(class_1802.field_8868);
        boolean bare = held.method_7960();
        boolean brush = held.method_31574(ModHamsters.BRUSH);
        boolean treat = isTreat(held);

        // Only the owner can brush or feed; for anyone else these items reach none of the later
        // branches and go to the parent.
        if (this.method_6171(player) && (brush || treat)) {
            // The client claims the interaction at once; look, health and sounds change only on
            // the server.
            if (method_37908().method_8608()) return class_1269.field_5812;

            if (brush) {
                HamsterLook now = look();
                // Steps to the next fur and wraps at the end: with four furs, fur 3 becomes 0. Hat
                // and outfit stay as they are.
                setLook(new HamsterLook((now.fur() + 1) % HamsterLook.FURS.length, now.hat(), now.outfit()));
                this.method_5783(class_3417.field_43155, 0.8F, 1.4F);
                // Reads the look back after setting it, so the message names the new fur.
                player.method_7353(class_2561.method_43469("item.minigamesarcade.hamster.fur", class_2561.method_43471("minigamesarcade.hamster.fur." + HamsterLook.FURS[look().fur()])), true);
            } else {
                held.consume(1, player);
                // One treat is used up and 4 health is restored.
                this.method_6025(4);
                this.method_37908().method_8421(this, (byte) 7);
                this.method_5783(class_3417.field_20614, 0.6F, 1.6F);
                this.method_5783(class_3417.field_14693, 0.9F, 1.9F);
            }
            return class_1269.field_5812;
        }
        // Dress, undress, pick up or toggle sitting
        if (this.method_6171(player) && (dress || undress || bare)) {
            if (method_37908().method_8608()) return class_1269.field_5812;

            HamsterLook look = look();
            if (dress) {
                HamsterAccessoryItem accessory = (HamsterAccessoryItem) held.method_7909();

                // The item now worn in the same slot. It can be null, in which case nothing is
                // given back below.
                class_1792 old = accessory.hat() ? ModHamsters.HATS[look.hat()] : ModHamsters.OUTFITS[look.outfit()];
                // Putting on the item already worn changes nothing and keeps the held item.
                if (old == accessory) return class_1269.field_21466;

                setLook(accessory.hat() ? look.withHat(accessory.index()) : look.withOutfit(accessory.index()));
                held.consume(1, player);
                // The replaced accessory goes back to the player, so a swap returns the old one.
                if (old != null) player.method_31548().method_7398(new class_1799(old));
                this.method_5783(class_3417.field_14581, 0.8F, 1.5F);
            } else if (undress) {
                // Index 0 in both slots means there is nothing to remove, so it ends without a
                // sound.
                if (look.hat() == 0 && look.outfit() == 0) return class_1269.field_21466;

                if (look.hat() > 0) player.method_31548().method_7398(new class_1799(ModHamsters.HATS[look.hat()]));
                if (look.outfit() > 0) player.method_31548().method_7398(new class_1799(ModHamsters.OUTFITS[look.outfit()]));
                // Each worn item has already been handed back, so both slots reset to 0 while the
                // fur is kept.
                setLook(new HamsterLook(look.fur(), 0, 0));

                this.method_5783(class_3417.field_14975, 0.6F, 1.6F);
            } else if (player.method_5715()) {
                // The sneaking owner gets the hamster as an item in the used hand, and the entity
                // is removed.
                player.method_6122(hand, toStack());
                this.method_5783(class_3417.field_15197, 0.6F, 1.4F);
                this.method_31472();
            } else {
                this.method_24346(!this.method_24345());
                // Clearing this flag and stopping navigation lets a newly seated hamster halt
                // where it is.
                this.field_6282 = false;
                this.field_6189.method_6340();
            }
            return class_1269.field_5812;
        }
        // Non-owners and unhandled items get the parent's tameable behaviour.
        return super.method_5992(player, hand);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (!(method_37908() instanceof class_3218 level)) return false;
        // The client returns false without applying damage; on the server, only sources in this
        // tag reach the parent.
        return source.method_48789(class_8103.field_42242) && super.method_5643(source, amount);
    }

    public boolean method_6481(class_1799 stack) {
        // No stack counts as breeding food, and method_5613 returns no offspring.
        return false;
    }

    @Nullable
    public class_1296 method_5613(class_3218 level, class_1296 partner) {
        return null;
    }

    public class_1924 method_48926() {
        return super.method_37908();
    }
}
