/*
 * Opens the stats view when the book is used. On the server, the use handler plays a page-turn
 * sound at the player's position and passes the server player to StatsBookNetworking.open. On
 * every side, it returns a result holding the stack from the used hand. The tooltip gains one
 * styled translated line.
 */
package com.example.item;

import com.example.compat.Interact;
import com.example.network.StatsBookNetworking;

import java.util.List;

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
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * The stats book: using it on the server plays a page-turn sound and opens the stats view through
 * {@link StatsBookNetworking}.
 */
public class StatsBookItem extends class_1792 {
	public StatsBookItem(class_1792.class_1793 properties) {
		super(properties);
	}

	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		// Only a server-side player triggers the sound and the view. For a client player the check
		// fails, and only the result below is returned.
		if (player instanceof class_3222 serverPlayer) {
			level.method_8396(null, player.method_24515(), class_3417.field_17481,
					class_3419.field_15248, 0.8F, 1.0F);
			StatsBookNetworking.open(serverPlayer);
		}
		// The stack in the used hand is handed back through Interact.holder rather than shrunk, so
		// using the book never consumes it.
		return Interact.holder(class_1269.field_5812, player.method_5998(hand));
	}

	public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
		tooltip.add(class_2561.method_43471("item.minigamesarcade.stats_book.tooltip").method_27692(class_124.field_1080));
	}
}
