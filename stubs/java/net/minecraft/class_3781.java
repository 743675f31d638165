/* Stand-in for the host: Minecraft 1.20.1's structure.pool.SinglePoolElement (intermediary class_3781). Not the real game. */
package net.minecraft;

import com.mojang.datafixers.util.Either;

/** A pool element that places one template, named by id (left) or given (right). */
public class class_3781 extends class_3784 {
    public Either<class_2960, class_3499> field_24015;

    /** Stand-in shape: no processor list or projection. */
    public class_3781(Either<class_2960, class_3499> location) {
        this.field_24015 = location;
    }
}
