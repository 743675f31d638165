/* Stand-in for the host: Minecraft 1.20.1's nbt.NbtList (intermediary class_2499). Not the real game. */
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** An NBT list tag (type 9): elements of one type. */
public class class_2499 extends class_2483<class_2520> {
    private final List<class_2520> value = new ArrayList<>();
    private byte type;

    public class_2499() {
    }

    @Override
    public class_2520 get(int index) {
        return value.get(index);
    }

    @Override
    public int size() {
        return value.size();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        check(element);
        return value.set(index, element);
    }

    @Override
    public void add(int index, class_2520 element) {
        check(element);
        value.add(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        class_2520 old = value.remove(index);
        if (value.isEmpty()) {
            type = 0;
        }
        return old;
    }

    private void check(class_2520 element) {
        if (element.method_10711() == 0) {
            throw new UnsupportedOperationException("Invalid end tag in list");
        }
        if (type == 0) {
            type = element.method_10711();
        } else if (type != element.method_10711()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + element.method_10711() + " to list of " + type);
        }
    }

    /** getHeldType */
    public byte method_10601() {
        return type;
    }

    /** getCompound */
    public class_2487 method_10602(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2487 c ? c : new class_2487();
    }

    /** getString */
    public String method_10608(int index) {
        if (index < 0 || index >= size()) {
            return "";
        }
        class_2520 e = get(index);
        return e instanceof class_2519 s ? s.value() : e.method_10714();
    }

    /** getDouble */
    public double method_10611(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2489 d ? d.method_10697() : 0.0;
    }

    @Override
    public byte method_10711() {
        return 9;
    }

    @Override
    public class_2520 method_10707() {
        class_2499 copy = new class_2499();
        value.forEach(e -> copy.add(e.method_10707()));
        return copy;
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeByte(type);
        out.writeInt(value.size());
        for (class_2520 e : value) {
            e.method_10713(out);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2499 l && l.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
