/* Stand-in for the host: Minecraft 1.20.1's util.collection.DefaultedList (intermediary class_2371). Not the real game. */
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/** A list that refuses nulls; a sized one has a default value. */
public class class_2371<E> extends AbstractList<E> {
    private final List<E> delegate;
    @Nullable private final E initialElement;

    protected class_2371(List<E> delegate, @Nullable E initialElement) {
        this.delegate = delegate;
        this.initialElement = initialElement;
    }

    public static <E> class_2371<E> method_10211() { return new class_2371<>(new ArrayList<>(), null); }

    public static <E> class_2371<E> method_10213(int size, E defaultValue) {
        // Unlike the game, which throws NullPointerException for a null default, this stub accepts
        // one and fills the list with nulls.
        Object[] values = new Object[size];
        Arrays.fill(values, defaultValue);
        @SuppressWarnings("unchecked") List<E> list = (List<E>) Arrays.asList(values);
        return new class_2371<>(list, defaultValue);
    }

    @Override public E get(int index) { return delegate.get(index); }

    @Override public E set(int index, E element) { return delegate.set(index, java.util.Objects.requireNonNull(element)); }

    @Override public void add(int index, E element) { delegate.add(index, java.util.Objects.requireNonNull(element)); }

    @Override public E remove(int index) { return delegate.remove(index); }

    @Override public int size() { return delegate.size(); }

    @Override
    public void clear() {
        if (initialElement == null) super.clear();
        else for (int i = 0; i < size(); i++) set(i, initialElement);
    }
}
