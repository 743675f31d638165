/* Stand-in for the host: Minecraft 1.20.1's text.Text (intermediary class_2561). Not the real game. */
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;

/** A chat text: content, style and sibling texts. */
public interface class_2561 {
    /** getContent */
    class_7417 method_10851();

    /** getStyle */
    class_2583 method_10866();

    /** getSiblings */
    List<class_2561> method_10855();

    /** The shown string: content then siblings; translatable content shows its key. */
    default String getString() {
        // Translatable content adds its plainString, which the doc comment above says is the key;
        // the game resolves the key through the current language instead.
        StringBuilder sb = new StringBuilder(method_10851().plainString());
        for (class_2561 s : method_10855()) {
            sb.append(s.getString());
        }
        return sb.toString();
    }

    /** copy: a mutable text with the same content, style and siblings. */
    default class_5250 method_27661() {
        class_5250 t = class_5250.method_43477(method_10851()).method_10862(method_10866());
        method_10855().forEach(t::method_10852);
        return t;
    }

    /** asOrderedText: the string's code points, with this text's style. */
    default class_5481 method_30937() {
        String s = getString();
        // Every code point, siblings' included, gets this one style and a running index; the game
        // gives each part its own style, merged with its parent's.
        class_2583 style = method_10866();
        return visitor -> {
            int[] cps = s.codePoints().toArray();
            for (int i = 0; i < cps.length; i++) {
                if (!visitor.accept(i, style, cps[i])) {
                    return false;
                }
            }
            return true;
        };
    }

    /** literal */
    static class_5250 method_43470(String string) {
        return class_5250.method_43477(new class_2585(string));
    }

    /** empty */
    static class_5250 method_43473() {
        return method_43470("");
    }

    /** translatable */
    static class_5250 method_43471(String key) {
        return class_5250.method_43477(new class_2588(key, null, new Object[0]));
    }

    /** translatable with arguments */
    static class_5250 method_43469(String key, Object... args) {
        return class_5250.method_43477(new class_2588(key, null, args));
    }

    /** Text.Serializer: texts to and from JSON ({"text":..} or {"translate":..,"with":[..]}, style keys, "extra"). */
    class class_2562 {
        private static final String[] FLAGS = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};

        private class_2562() {
        }

        /** toJson */
        public static String method_10867(class_2561 text) {
            return method_10868(text).toString();
        }

        /** fromJson; null for a JSON null. */
        public static class_5250 method_10877(String json) {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonNull() ? null : method_10872(e);
        }

        /** toJsonTree */
        public static JsonElement method_10868(class_2561 text) {
            JsonObject o = new JsonObject();
            if (text.method_10851() instanceof class_2588 t) {
                o.addProperty("translate", t.method_11022());
                if (t.method_48323() != null) {
                    o.addProperty("fallback", t.method_48323());
                }
                if (t.method_11023().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : t.method_11023()) {
                        with.add(arg instanceof class_2561 a ? method_10868(a) : new JsonPrimitive(String.valueOf(arg)));
                    }
                    o.add("with", with);
                }
            } else {
                o.addProperty("text", text.method_10851().plainString());
            }
            class_2583 style = text.method_10866();
            if (style.getColorFormatting() != null) {
                o.addProperty("color", style.getColorFormatting().method_537());
            }
            Boolean[] flags = style.flags();
            for (int i = 0; i < FLAGS.length; i++) {
                if (flags[i] != null) {
                    o.addProperty(FLAGS[i], flags[i]);
                }
            }
            if (!text.method_10855().isEmpty()) {
                JsonArray extra = new JsonArray();
                text.method_10855().forEach(s -> extra.add(method_10868(s)));
                o.add("extra", extra);
            }
            return o;
        }

        /** fromJson(JsonElement) */
        public static class_5250 method_10872(JsonElement json) {
            if (json.isJsonPrimitive()) {
                return method_43470(json.getAsString());
            }
            if (json.isJsonArray()) {
                class_5250 t = null;
                for (JsonElement e : json.getAsJsonArray()) {
                    t = t == null ? method_10872(e) : t.method_10852(method_10872(e));
                }
                return t == null ? method_43473() : t;
            }
            if (!json.isJsonObject()) {
                throw new JsonParseException("Don't know how to turn " + json + " into a Component");
            }
            JsonObject o = json.getAsJsonObject();
            class_5250 t;
            // Only text and translate objects are read, and only the color and the five flags as
            // style; the game also reads other content kinds and click, hover, insertion and font
            // keys.
            if (o.has("text")) {
                t = method_43470(o.get("text").getAsString());
            } else if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) {
                    JsonArray with = o.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        JsonElement a = with.get(i);
                        args[i] = a.isJsonPrimitive() ? a.getAsString() : method_10872(a);
                    }
                }
                String fallback = o.has("fallback") ? o.get("fallback").getAsString() : null;
                t = class_5250.method_43477(new class_2588(o.get("translate").getAsString(), fallback, args));
            } else {
                throw new JsonParseException("Don't know how to turn " + json + " into a Component");
            }
            Boolean[] flags = new Boolean[FLAGS.length];
            for (int i = 0; i < FLAGS.length; i++) {
                flags[i] = o.has(FLAGS[i]) ? o.get(FLAGS[i]).getAsBoolean() : null;
            }
            t.method_10862(class_2583.of(o.has("color") ? class_124.method_533(o.get("color").getAsString()) : null, flags));
            if (o.has("extra")) {
                o.getAsJsonArray("extra").forEach(e -> t.method_10852(method_10872(e)));
            }
            return t;
        }
    }
}
