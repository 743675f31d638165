package com.example.item;

import com.example.ModComponents;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * A voucher worth a number of arcade tickets. Its stack carries {@link ModComponents#TICKET_AMOUNT},
 * which is also shown in the item's name.
 */
public class TicketVoucherItem extends class_1792 {
	public TicketVoucherItem(class_1792.class_1793 properties) {
		super(properties);
	}

	/** Tickets stored on the stack; a stack without the component reports {@code 0}. */
	public static int amount(class_1799 stack) {
		// Stacks without the component, such as ones not made through of(), report 0 and keep the
		// default name.
		return stack.getOrDefault(ModComponents.TICKET_AMOUNT, 0);
	}

	/** A voucher stack worth {@code amount} tickets (at least one). */
	public static class_1799 of(class_1792 voucher, int amount) {
		class_1799 stack = new class_1799(voucher);
		// Amounts below one are clamped, so of(voucher, 0) or of(voucher, -5) both give a voucher
		// worth 1.
		stack.set(ModComponents.TICKET_AMOUNT, Math.max(1, amount));
		return stack;
	}

	@Override
	public class_2561 method_7864(class_1799 stack) {
		int amount = amount(stack);
		// Only a positive amount picks the counted name; a missing or non-positive component falls
		// back to the base item name.
		return amount > 0
				? class_2561.method_43469("item.minigamesarcade.ticket_voucher.amount", amount)
				: super.method_7864(stack);
	}

	public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
		tooltip.add(class_2561.method_43471("item.minigamesarcade.ticket_voucher.tooltip").method_27692(class_124.field_1080));
	}
}
