/* Stand-in for the host: Minecraft 1.20.1's structure.pool.SinglePoolElement (intermediary class_3781). Not the real game. */
package net.minecraft;

import com.mojang.datafixers.util.Either;

/** A pool element that places one template, named by id (left) or given (right). */
public class class_3781 extends class_3784 {
    public Either<class_2960, class_3499> field_24015;
    protected final class_6880<class_5497> field_16674;

    /** Stand-in shape: no processor list or projection. */
    public class_3781(Either<class_2960, class_3499> location) {
        this(location, class_6880.method_40223(new class_5497(java.util.List.of())));
    }

    /** Stand-in shape: no projection. */
    public class_3781(Either<class_2960, class_3499> location, class_6880<class_5497> processors) {
        this.field_24015 = location;
        this.field_16674 = processors;
    }

    /** Host-only: the processors this element's template is placed through. */
    public class_5497 processors() {
        return field_16674.comp_349();
    }
}
