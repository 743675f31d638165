/* Stand-in for the host: Minecraft 1.20.1's datafixer.DataFixTypes (intermediary class_4284). Not the real game. */
package net.minecraft;

/** Kinds of saved data the data fixer knows (no fixing happens in the stand-in). */
public enum class_4284 {
    /** SAVED_DATA */
    field_19219
}
