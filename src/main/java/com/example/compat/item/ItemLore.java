/*
 * Holds the text lines that DataComponents.LORE reads from and writes to a stack.
 */
package com.example.compat.item;

import java.util.List;

import net.minecraft.class_2561;

public record ItemLore(List<class_2561> lines) {}
