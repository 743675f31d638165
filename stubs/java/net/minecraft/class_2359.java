/* Stand-in for the host: Minecraft 1.20.1's util.collection.IndexedIterable (intermediary class_2359). Not the real game. */
package net.minecraft;

/** Values with raw integer ids. */
public interface class_2359<T> extends Iterable<T> {
    /** getRawId: -1 if absent. */
    int method_10206(T value);

    /** get(int): null if absent. */
    T method_10200(int index);
}
