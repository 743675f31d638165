/*
 * Ticket muncher block built on ArcadeMachineBlock, with one shape made of eight boxes. When a
 * click reaches open, the player and position go to ShopNetworking.openMuncher.
 */
package com.example.block;

import com.example.compat.BlockCodecs;
import com.example.network.ShopNetworking;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

/** The ticket muncher: a single block whose open action shows the muncher
 *  screen. */
public class TicketMuncherBlock extends ArcadeMachineBlock {

    public static final MapCodec<TicketMuncherBlock> CODEC = BlockCodecs.simpleCodec(TicketMuncherBlock::new);

    public TicketMuncherBlock(class_4970.class_2251 properties) {
        // The main body spans z 2.5 to 14.5. The thin boxes with z values between 1 and 2.5 stand
        // out from that body's face at z 2.5, and the last two boxes sit on top above 12.5.
        super(properties, class_259.method_17786(
                class_2248.method_9541(1, 0, 2, 15, 1.5, 15),
                class_2248.method_9541(1.5, 1.5, 2.5, 14.5, 12.5, 14.5),
                class_2248.method_9541(1.1, 1.5, 2.1, 14.9, 12.5, 2.5),
                class_2248.method_9541(3, 9.9, 1.9, 13, 12.3, 2.1),
                class_2248.method_9541(2.5, 7.2, 1, 13.5, 9.6, 2.1),
                class_2248.method_9541(4.5, 3.6, 1.7, 13.4, 5.3, 2.1),
                class_2248.method_9541(1.5, 12.5, 2, 14.5, 15.5, 5.5),
                class_2248.method_9541(3, 12.5, 5.5, 13, 14.8, 13.5)));
    }

    public MapCodec<TicketMuncherBlock> codec() {
        return CODEC;
    }

    @Override
    protected void open(class_3222 player, class_2338 pos) {
        // pos is passed unchanged, since this is a single-cell block with no half to resolve.
        ShopNetworking.openMuncher(player, pos);
    }
}
