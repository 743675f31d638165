/* Stand-in for the host: Minecraft 1.20.1's world.BlockView (intermediary class_1922). Not the real game. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** Read access to block states and block entities. */
public interface class_1922 extends class_5539 {
    @Nullable
    class_2586 method_8321(class_2338 pos);

    class_2680 method_8320(class_2338 pos);

    /** Walks the ray in small steps and returns the first block shape it enters. */
    default class_3965 method_17742(class_3959 context) {
        class_243 a = context.method_17750();
        class_243 b = context.method_17747();
        double dx = b.field_1352 - a.field_1352, dy = b.field_1351 - a.field_1351, dz = b.field_1350 - a.field_1350;
        // The ray is sampled 64 times per block, and only block shapes from the context are
        // tested, unlike Minecraft, which steps exactly from block to block and also tests fluid
        // shapes.
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 64));
        double px = a.field_1352, py = a.field_1351, pz = a.field_1350;
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            double x = a.field_1352 + dx * t, y = a.field_1351 + dy * t, z = a.field_1350 + dz * t;
            class_2338 pos = new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
            class_2680 state = method_8320(pos);
            if (!state.method_26215()) {
                double lx = x - pos.method_10263(), ly = y - pos.method_10264(), lz = z - pos.method_10260();
                for (class_238 box : context.method_17748(state, this, pos).method_1090()) {
                    if (lx >= box.field_1323 && lx <= box.field_1320 && ly >= box.field_1322 && ly <= box.field_1325 && lz >= box.field_1321 && lz <= box.field_1324) {
                        double qx = px - pos.method_10263(), qy = py - pos.method_10264(), qz = pz - pos.method_10260();
                        class_2350 side = qy >= box.field_1325 ? class_2350.field_11036 : qy <= box.field_1322 ? class_2350.field_11033
                                : qx >= box.field_1320 ? class_2350.field_11034 : qx <= box.field_1323 ? class_2350.field_11039
                                : qz >= box.field_1324 ? class_2350.field_11035 : class_2350.field_11043;
                        double f = i == 0 ? 1.0 : switch (side) {
                            case field_11036 -> (qy - box.field_1325) / (qy - ly);
                            case field_11033 -> (box.field_1322 - qy) / (ly - qy);
                            case field_11034 -> (qx - box.field_1320) / (qx - lx);
                            case field_11039 -> (box.field_1323 - qx) / (lx - qx);
                            case field_11035 -> (qz - box.field_1324) / (qz - lz);
                            default -> (box.field_1321 - qz) / (lz - qz);
                        };
                        f = Math.max(0.0, Math.min(1.0, f));
                        class_243 at = new class_243(px + (x - px) * f, py + (y - py) * f, pz + (z - pz) * f);
                        return new class_3965(at, side, pos, i == 0);
                    }
                }
            }
            px = x;
            py = y;
            pz = z;
        }
        // A miss always reports side UP here, unlike Minecraft, which gives the side facing back
        // from the end toward the start.
        return class_3965.method_17778(b, class_2350.field_11036, new class_2338((int) Math.floor(b.field_1352), (int) Math.floor(b.field_1351), (int) Math.floor(b.field_1350)));
    }
}
