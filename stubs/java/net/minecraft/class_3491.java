/* Stand-in for the host: Minecraft 1.20.1's structure.processor.StructureProcessor (intermediary class_3491). Not the real game. */
package net.minecraft;

/** Changes the blocks of a structure template as it is placed. */
public abstract class class_3491 {
    public class_3499.class_3501 method_15110(class_4538 world, class_2338 pos, class_2338 pivot,
                                              class_3499.class_3501 originalBlockInfo, class_3499.class_3501 currentBlockInfo,
                                              class_3492 data) {
        return currentBlockInfo;
    }

    protected abstract class_3828<?> method_16772();
}
