/* Stand-in for the host: Minecraft 1.20.1's nbt.NbtCompound (intermediary class_2487). Not the real game. */
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** An NBT compound tag (type 10): named tags. */
public class class_2487 implements class_2520 {
    /**
     * Entries keep insertion order here, so getKeys, write and the string form follow put order,
     * unlike the game's compound, which uses a HashMap whose order follows key hashes.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {
    }

    /** put */
    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    public void method_10567(String key, byte v) {
        method_10566(key, class_2481.method_23233(v));
    }

    public void method_10575(String key, short v) {
        method_10566(key, class_2516.method_23254(v));
    }

    public void method_10569(String key, int v) {
        method_10566(key, class_2497.method_23247(v));
    }

    public void method_10544(String key, long v) {
        method_10566(key, class_2503.method_23251(v));
    }

    public void method_10548(String key, float v) {
        method_10566(key, class_2494.method_23244(v));
    }

    public void method_10549(String key, double v) {
        method_10566(key, class_2489.method_23241(v));
    }

    public void method_10582(String key, String v) {
        method_10566(key, class_2519.method_23256(v));
    }

    public void method_10556(String key, boolean v) {
        method_10566(key, class_2481.method_23234(v));
    }

    public void method_10570(String key, byte[] v) {
        method_10566(key, new class_2479(v));
    }

    public void method_10539(String key, int[] v) {
        method_10566(key, new class_2495(v));
    }

    /** putUuid */
    public void method_25927(String key, UUID v) {
        method_10566(key, new class_2495(class_4844.method_26275(v)));
    }

    /** get */
    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    /** getType: the type id of the tag at key, 0 if absent. */
    public byte method_10540(String key) {
        class_2520 e = entries.get(key);
        return e == null ? 0 : e.method_10711();
    }

    /** contains */
    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** contains with a type id; 99 matches any number. */
    public boolean method_10573(String key, int type) {
        int t = method_10540(key);
        return t == type || type == 99 && t >= 1 && t <= 6;
    }

    private class_2514 number(String key) {
        return entries.get(key) instanceof class_2514 n ? n : class_2481.method_23233((byte) 0);
    }

    public byte method_10571(String key) {
        return number(key).method_10698();
    }

    public short method_10568(String key) {
        return number(key).method_10696();
    }

    public int method_10550(String key) {
        return number(key).method_10701();
    }

    public long method_10537(String key) {
        return number(key).method_10699();
    }

    public float method_10583(String key) {
        return number(key).method_10700();
    }

    public double method_10574(String key) {
        return number(key).method_10697();
    }

    public boolean method_10577(String key) {
        return method_10571(key) != 0;
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 s ? s.value() : "";
    }

    public byte[] method_10547(String key) {
        return entries.get(key) instanceof class_2479 a ? a.method_10521() : new byte[0];
    }

    public int[] method_10561(String key) {
        return entries.get(key) instanceof class_2495 a ? a.method_10588() : new int[0];
    }

    /** getCompound: the compound at key, or a new detached empty one. */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** getList: the list at key if it holds the given type (or is empty), else a new detached empty one. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.method_10601() == type)) {
            return l;
        }
        return new class_2499();
    }

    /** containsUuid */
    public boolean method_25928(String key) {
        return entries.get(key) instanceof class_2495 a && a.size() == 4;
    }

    /** getUuid */
    public UUID method_25926(String key) {
        return class_4844.method_26276(method_10561(key));
    }

    /** getKeys */
    public Set<String> method_10541() {
        return entries.keySet();
    }

    public boolean method_33133() {
        return entries.isEmpty();
    }

    public void method_10551(String key) {
        entries.remove(key);
    }

    /** copyFrom: merges source into this, recursing into compounds present on both sides. */
    public class_2487 method_10543(class_2487 source) {
        for (Map.Entry<String, class_2520> e : source.entries.entrySet()) {
            if (e.getValue() instanceof class_2487 c && entries.get(e.getKey()) instanceof class_2487 mine) {
                mine.method_10543(c);
            } else {
                entries.put(e.getKey(), e.getValue().method_10707());
            }
        }
        return this;
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.method_10707()));
        return copy;
    }

    @Override
    public class_2520 method_10707() {
        return method_10553();
    }

    @Override
    public byte method_10711() {
        return 10;
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().method_10711());
            out.writeUTF(e.getKey());
            e.getValue().method_10713(out);
        }
        out.writeByte(0);
    }

    @Override
    public String method_10714() {
        // Keys go out in insertion order here, unlike the game's string writer, which sorts the
        // keys alphabetically first.
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            String k = e.getKey();
            sb.append(k.matches("[A-Za-z0-9._+-]+") ? k : class_2519.method_23256(k).method_10714());
            sb.append(':').append(e.getValue().method_10714());
        }
        return sb.append('}').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && c.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        return method_10714();
    }
}
