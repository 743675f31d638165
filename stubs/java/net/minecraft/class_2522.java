/* Stand-in for the host: Minecraft 1.20.1's nbt.StringNbtReader (intermediary class_2522). Not the real game. */
package net.minecraft;

import com.google.common.primitives.Bytes;
import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Reads SNBT text such as {@code {a:1,b:"x",c:[1b,2b]}}. */
public class class_2522 {
    /**
     * Unlike the real reader, this accepts leading zeros and an exponent with no dot: "007" gives
     * int 7 and "1e5" gives a double, where the game keeps both as strings.
     */
    private static final Pattern NUMBER = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?[bslfd]?", Pattern.CASE_INSENSITIVE);
    private final String s;
    private int pos;

    private class_2522(String s) {
        this.s = s;
    }

    /** parse: one compound, nothing after it. */
    public static class_2487 method_10718(String snbt) throws CommandSyntaxException {
        class_2522 r = new class_2522(snbt);
        class_2487 c = r.compound();
        r.skip();
        if (r.pos < snbt.length()) {
            throw r.error("Unexpected trailing data");
        }
        return c;
    }

    private CommandSyntaxException error(String msg) {
        return new CommandSyntaxException(msg + " at position " + pos + ": " + s);
    }

    private void skip() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
            pos++;
        }
    }

    private boolean peek(char c) {
        skip();
        return pos < s.length() && s.charAt(pos) == c;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (!peek(c)) {
            throw error("Expected '" + c + "'");
        }
        pos++;
    }

    private class_2487 compound() throws CommandSyntaxException {
        expect('{');
        class_2487 c = new class_2487();
        while (!peek('}')) {
            String key = string();
            if (key.isEmpty()) {
                throw error("Expected key");
            }
            expect(':');
            c.method_10566(key, value());
            if (!peek(',')) {
                break;
            }
            pos++;
        }
        expect('}');
        return c;
    }

    private class_2520 value() throws CommandSyntaxException {
        if (peek('{')) {
            return compound();
        }
        if (peek('[')) {
            return list();
        }
        boolean quoted = peek('"') || peek('\'');
        String word = string();
        if (quoted) {
            return class_2519.method_23256(word);
        }
        if (word.isEmpty()) {
            throw error("Expected value");
        }
        return typed(word);
    }

    private class_2520 typed(String w) {
        if (w.equalsIgnoreCase("true") || w.equalsIgnoreCase("false")) {
            return class_2481.method_23234(w.equalsIgnoreCase("true"));
        }
        if (NUMBER.matcher(w).matches()) {
            try {
                char last = Character.toLowerCase(w.charAt(w.length() - 1));
                String n = Character.isLetter(last) ? w.substring(0, w.length() - 1) : w;
                switch (last) {
                    case 'b': return class_2481.method_23233(Byte.parseByte(n));
                    case 's': return class_2516.method_23254(Short.parseShort(n));
                    case 'l': return class_2503.method_23251(Long.parseLong(n));
                    case 'f': return class_2494.method_23244(Float.parseFloat(n));
                    case 'd': return class_2489.method_23241(Double.parseDouble(n));
                    default: return n.contains(".") || n.toLowerCase().contains("e")
                            ? class_2489.method_23241(Double.parseDouble(n)) : class_2497.method_23247(Integer.parseInt(n));
                }
            } catch (NumberFormatException e) {
                return class_2519.method_23256(w);
            }
        }
        return class_2519.method_23256(w);
    }

    private class_2520 list() throws CommandSyntaxException {
        expect('[');
        skip();
        if (pos + 1 < s.length() && s.charAt(pos + 1) == ';' && "BIL".indexOf(s.charAt(pos)) >= 0) {
            char kind = s.charAt(pos);
            pos += 2;
            List<Long> values = new ArrayList<>();
            while (!peek(']')) {
                // Any number passes here and is narrowed through its long value, so "[B;300]"
                // gives byte 44. The real reader throws when an element's type differs from the
                // array's.
                if (!(value() instanceof class_2514 n)) {
                    throw error("Expected a number in array");
                }
                values.add(n.method_10699());
                if (!peek(',')) {
                    break;
                }
                pos++;
            }
            expect(']');
            return kind == 'B' ? new class_2479(Bytes.toArray(values))
                    : kind == 'I' ? new class_2495(Ints.toArray(values)) : new class_2501(Longs.toArray(values));
        }
        class_2499 l = new class_2499();
        while (!peek(']')) {
            try {
                l.add(value());
            } catch (UnsupportedOperationException e) {
                throw error("Mixed list types");
            }
            if (!peek(',')) {
                break;
            }
            pos++;
        }
        expect(']');
        return l;
    }

    private String string() throws CommandSyntaxException {
        skip();
        if (pos >= s.length()) {
            throw error("Unexpected end");
        }
        char q = s.charAt(pos);
        StringBuilder sb = new StringBuilder();
        if (q == '"' || q == '\'') {
            pos++;
            while (pos < s.length() && s.charAt(pos) != q) {
                char c = s.charAt(pos++);
                // Any character may follow a backslash here. The real reader allows only the quote
                // or a backslash there and throws otherwise.
                if (c == '\\' && pos < s.length()) {
                    c = s.charAt(pos++);
                }
                sb.append(c);
            }
            expect(q);
            return sb.toString();
        }
        // isLetterOrDigit also admits non-ASCII letters. Real unquoted strings take only ASCII
        // letters, digits and _-.+.
        while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || "_-.+".indexOf(s.charAt(pos)) >= 0)) {
            sb.append(s.charAt(pos++));
        }
        return sb.toString();
    }
}
