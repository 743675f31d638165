/* Stand-in for the host: Fabric API's client ColorProviderRegistry. Not the real Fabric API. */
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1935;
import net.minecraft.class_326;

/** Colour providers per item; registered providers can be read back with {@link #get}. */
public interface ColorProviderRegistry<T, P> {
    ColorProviderRegistry<class_1935, class_326> ITEM = new ColorProviderRegistry<>() {
        private final Map<class_1935, class_326> map = new HashMap<>();

        @Override
        public void register(class_326 provider, class_1935... objects) {
            for (class_1935 o : objects) {
                map.put(o, provider);
            }
        }

        @Override
        public class_326 get(class_1935 object) {
            return map.get(object);
        }
    };

    @SuppressWarnings("unchecked")
    void register(P provider, T... objects);

    P get(T object);
}
