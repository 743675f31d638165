/* Stand-in for the host: Minecraft 1.20.1's fluid.Fluid (intermediary class_3611). Not the real game. */
package net.minecraft;

/** A fluid (the stand-in has none; only its tags are named). */
public abstract class class_3611 {
}
