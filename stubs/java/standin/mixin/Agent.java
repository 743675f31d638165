/* Stand-in for the host: the part of Fabric Loader that boots Mixin and transforms game classes. Not the real loader. */
package standin.mixin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/** Java agent: boots Mixin with the mod's configs before any host class loads, then runs host classes through it. */
public final class Agent {
    private static final Map<String, List<String>> INJECTED = new HashMap<>();
    private static JsonObject modJson;

    private Agent() {
    }

    /** The mod's fabric.mod.json, or null when the JVM was started without this agent. */
    public static JsonObject modJson() {
        return modJson;
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        JsonObject json = readModJson();
        JsonObject custom = json.getAsJsonObject("custom");
        if (custom != null && custom.has("loom:injected_interfaces")) {
            for (Map.Entry<String, JsonElement> entry : custom.getAsJsonObject("loom:injected_interfaces").entrySet()) {
                List<String> names = new ArrayList<>();
                entry.getValue().getAsJsonArray().forEach(name -> names.add(name.getAsString()));
                INJECTED.put(entry.getKey(), names);
            }
        }
        MixinBootstrap.init();
        if (json.has("mixins")) {
            json.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        if (StandInMixinService.transformer == null) {
            throw new IllegalStateException("Mixin did not offer its transformer to the stand-in service");
        }
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                    byte[] bytes) {
                return name != null && name.startsWith("net/minecraft/") && redefined == null ? mix(name, bytes) : null;
            }
        });
        modJson = json;
    }

    private static JsonObject readModJson() throws Exception {
        try (InputStream in = Agent.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("fabric.mod.json is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static synchronized byte[] mix(String name, byte[] bytes) {
        try {
            if (INJECTED.containsKey(name)) {
                ClassNode node = new ClassNode();
                new ClassReader(bytes).accept(node, 0);
                stripInjected(node);
                ClassWriter writer = new ClassWriter(0);
                node.accept(writer);
                bytes = writer.toByteArray();
            }
            String dotted = name.replace('/', '.');
            return StandInMixinService.transformer.transformClassBytes(dotted, dotted, bytes);
        } catch (Throwable t) {
            // The JVM ignores a transformer's exceptions (and an empty result) and would load the class unmixed;
            // a malformed result makes its loading fail with a ClassFormatError instead.
            System.err.println("Mixin failed on " + name + "; the class will not load");
            t.printStackTrace();
            return new byte[1];
        }
    }

    /** Removes the interfaces fabric.mod.json injects at compile time only; the mod's mixins add them back. */
    static void stripInjected(ClassNode node) {
        List<String> names = INJECTED.get(node.name);
        if (names == null) {
            return;
        }
        node.interfaces.removeAll(names);
        if (node.signature != null) {
            for (String name : names) {
                node.signature = node.signature.replace("L" + name + ";", "");
            }
        }
    }
}
