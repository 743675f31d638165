/* Stand-in for the host: DataFixerUpper's com.mojang.datafixers.util.Function3. Not the real library. */
package com.mojang.datafixers.util;

/** A function of 3 arguments. */
@FunctionalInterface
public interface Function3<T1, T2, T3, R> {
    R apply(T1 t1, T2 t2, T3 t3);
}
