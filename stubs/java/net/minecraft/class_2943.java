/* Stand-in for the host: Minecraft 1.20.1's entity.data.TrackedDataHandlerRegistry (intermediary class_2943). Not the real game. */
package net.minecraft;

import org.joml.Vector3f;

/** The tracked value types the mod uses. */
public class class_2943 {
    public static final class_2941<Integer> field_13327 = new class_2941<>() {};
    public static final class_2941<Long> field_39965 = new class_2941<>() {};
    public static final class_2941<Float> field_13320 = new class_2941<>() {};
    public static final class_2941<Boolean> field_13323 = new class_2941<>() {};
    public static final class_2941<class_2338> field_13324 = new class_2941<>() {};
    public static final class_2941<Vector3f> field_42237 = new class_2941<>() {};
    public static final class_2941<class_1799> field_13322 = new class_2941<>() {};
}
