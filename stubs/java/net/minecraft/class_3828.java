/* Stand-in for the host: Minecraft 1.20.1's structure.processor.StructureProcessorType (intermediary class_3828). Not the real game. */
package net.minecraft;

import com.mojang.serialization.Codec;

/** A registered kind of structure processor, known by its codec. */
@FunctionalInterface
public interface class_3828<P extends class_3491> {
    Codec<P> codec();
}
