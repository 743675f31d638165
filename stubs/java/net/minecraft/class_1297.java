/* Stand-in for the host: Minecraft 1.20.1's entity.Entity (intermediary class_1297). Not the real game. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import org.jetbrains.annotations.Nullable;

/** An entity in a world: position, motion, data tracker, passengers and NBT. */
public abstract class class_1297 implements class_1275, class_5568, class_2165 {
    private static final AtomicInteger CURRENT_ID = new AtomicInteger();
    private final class_1299<?> field_5961;
    private class_1937 field_6002;
    private int field_5986 = CURRENT_ID.incrementAndGet();
    protected UUID field_6021 = UUID.randomUUID();
    private class_243 field_22467 = class_243.field_1353;
    private class_243 field_18276 = class_243.field_1353;
    private float field_6031;
    private float field_5965;
    private boolean field_5952;
    private boolean sneaking;
    private boolean noGravity;
    public boolean field_5960;
    public int field_6012;
    protected final class_5819 field_5974 = class_5819.method_43047();
    protected final class_2945 field_6011;
    @Nullable private class_2561 customName;
    @Nullable private class_5529 field_26995;
    @Nullable private class_1297 field_6034;
    private final List<class_1297> passengers = new ArrayList<>();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.field_5961 = type;
        this.field_6002 = world;
        this.field_6011 = new class_2945(this);
        this.method_5693();
    }

    protected abstract void method_5693();
    protected abstract void method_5749(class_2487 nbt);
    protected abstract void method_5652(class_2487 nbt);

    @Override public int method_5628() { return field_5986; }
    public void method_5838(int id) { this.field_5986 = id; }
    @Override public UUID method_5667() { return field_6021; }
    public class_1937 method_37908() { return field_6002; }
    public class_1299<?> method_5864() { return field_5961; }
    public class_2945 method_5841() { return field_6011; }

    public void method_5773() { method_5670(); }
    public void method_5670() { field_6012++; }

    public class_243 method_19538() { return field_22467; }
    public double method_23317() { return field_22467.field_1352; }
    public double method_23318() { return field_22467.field_1351; }
    public double method_23321() { return field_22467.field_1350; }
    public int method_31477() { return class_3532.method_15357(method_23317()); }
    public int method_31479() { return class_3532.method_15357(method_23321()); }
    @Override public class_2338 method_24515() { return class_2338.method_49637(method_23317(), method_23318(), method_23321()); }
    public void method_5814(double x, double y, double z) { this.field_22467 = new class_243(x, y, z); }
    public void method_33574(class_243 pos) { method_5814(pos.field_1352, pos.field_1351, pos.field_1350); }
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
    }
    public float method_17681() { return field_5961.method_17685(); }
    public float method_17682() { return field_5961.method_17686(); }
    @Override public class_238 method_5829() {
        double w = method_17681() / 2.0;
        return new class_238(method_23317() - w, method_23318(), method_23321() - w, method_23317() + w, method_23318() + method_17682(), method_23321() + w);
    }
    public float method_5751() { return method_17682() * 0.85F; }
    public double method_23320() { return method_23318() + method_5751(); }
    public class_243 method_33571() { return new class_243(method_23317(), method_23320(), method_23321()); }
    /**
     * Ignores tickDelta and gives the current eye position; the game interpolates between the
     * previous and current position by tickDelta.
     */
    public class_243 method_5836(float tickDelta) { return method_33571(); }

    public class_243 method_18798() { return field_18276; }
    public void method_18799(class_243 velocity) { this.field_18276 = velocity; }
    public void method_18800(double x, double y, double z) { method_18799(new class_243(x, y, z)); }
    public float method_36454() { return field_6031; }
    public void method_36456(float yaw) { this.field_6031 = yaw; }
    public float method_36455() { return field_5965; }
    public void method_36457(float pitch) { this.field_5965 = pitch; }
    public class_2350 method_5735() { return class_2350.method_10150(field_6031); }
    public class_243 method_5720() { return method_5828(1.0F); }
    /**
     * Ignores tickDelta and uses the current pitch and yaw, where the game interpolates them by
     * tickDelta.
     */
    public class_243 method_5828(float tickDelta) { return method_5631(field_5965, field_6031); }
    protected final class_243 method_5631(float pitch, float yaw) {
        float f = pitch * 0.017453292F, g = -yaw * 0.017453292F;
        float h = class_3532.method_15362(g), i = class_3532.method_15374(g);
        float j = class_3532.method_15362(f), k = class_3532.method_15374(f);
        return new class_243(i * j, -k, h * j);
    }

    public boolean method_24828() { return field_5952; }
    /** Moves by the given offset; the stand-in only stops a fall on a non-air block. */
    public void method_5784(class_1313 type, class_243 movement) {
        class_243 next = field_22467.method_1019(movement);
        field_5952 = false;
        // The type is ignored and only a downward move can stop, on the block at the new feet
        // position: from y 10.5 moving -0.8 gives 9.7, and if block y 9 is not air the entity
        // lands at 10.0; the game collides on every axis.
        if (!field_5960 && movement.field_1351 < 0) {
            class_2338 below = class_2338.method_49637(next.field_1352, next.field_1351, next.field_1350);
            if (!field_6002.method_8320(below).method_26215()) {
                next = new class_243(next.field_1352, below.method_10264() + 1.0, next.field_1350);
                field_5952 = true;
            }
        }
        method_33574(next);
    }
    public boolean method_5740() { return noGravity; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    /**
     * Always 0, unlike the game, which returns the height of the given fluid last measured at the
     * entity.
     */
    public double method_5861(class_6862<?> fluid) { return 0.0; }
    public double method_5649(double x, double y, double z) {
        double dx = method_23317() - x, dy = method_23318() - y, dz = method_23321() - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double method_5707(class_243 v) { return method_5649(v.field_1352, v.field_1351, v.field_1350); }
    public double method_5858(class_1297 other) { return method_5707(other.method_19538()); }

    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
    public boolean method_7325() { return false; }
    public boolean method_5767() { return false; }
    public boolean method_5687(int level) { return false; }
    public boolean method_5863() { return false; }
    public boolean method_5810() { return false; }
    public boolean method_30948() { return false; }
    public boolean method_5805() { return !method_31481(); }
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }
    public boolean method_5643(class_1282 source, float amount) { return false; }
    public void method_5673(class_1304 slot, class_1799 stack) {}
    @Nullable public class_1799 method_31480() { return null; }

    public boolean method_31481() { return field_26995 != null; }
    public void method_5650(class_5529 reason) { method_31745(reason); }
    public void method_31472() { method_5650(class_5529.field_26999); }
    @Override public void method_31745(class_5529 reason) {
        if (field_26995 == null) field_26995 = reason;
        method_5772();
        // Dismounts for every reason; the game leaves the vehicle only when the reason destroys
        // the entity, though passengers always get off.
        method_5848();
    }
    @Override public boolean method_31746() { return field_26995 == null && field_6034 == null; }

    public List<class_1297> method_5685() { return List.copyOf(passengers); }
    @Nullable public class_1297 method_5854() { return field_6034; }
    public boolean method_5765() { return field_6034 != null; }
    public boolean method_5804(class_1297 vehicle) { return method_5873(vehicle, false); }
    public boolean method_5873(class_1297 vehicle, boolean force) {
        // Rejects only itself and its current vehicle; the game also refuses a vehicle among its
        // own passengers and, unless forced, one that does not accept it.
        if (vehicle == this || vehicle == field_6034) return false;
        method_5848();
        field_6034 = vehicle;
        vehicle.method_5627(this);
        return true;
    }
    public void method_5848() {
        if (field_6034 == null) return;
        class_1297 old = field_6034;
        field_6034 = null;
        old.method_5793(this);
        if (this instanceof class_1309 living) method_33574(old.method_24829(living));
    }
    protected void method_5627(class_1297 passenger) { passengers.add(passenger); }
    protected void method_5793(class_1297 passenger) { passengers.remove(passenger); }
    public void method_5772() { for (class_1297 p : List.copyOf(passengers)) p.method_5848(); }
    public double method_5621() { return method_17682() * 0.75; }
    public class_243 method_24829(class_1309 passenger) { return new class_243(method_23317(), method_5829().field_1325, method_23321()); }

    @Override @Nullable public class_2561 method_5797() { return customName; }
    public void method_5665(@Nullable class_2561 name) { this.customName = name; }
    @Override public class_2561 method_5477() { return customName != null ? customName : field_5961.method_5897(); }
    @Override public void method_43496(class_2561 message) {}

    public void method_5783(class_3414 sound, float volume, float pitch) {
        field_6002.method_43128(null, method_23317(), method_23318(), method_23321(), sound, class_3419.field_15254, volume, pitch);
    }

    @Nullable public class_1542 method_5775(class_1799 stack) { return method_5699(stack, 0.0F); }
    @Nullable public class_1542 method_5699(class_1799 stack, float yOffset) {
        if (stack.method_7960() || field_6002.method_8608()) return null;
        class_1542 item = new class_1542(field_6002, method_23317(), method_23318() + yOffset, method_23321(), stack);
        item.method_6988();
        field_6002.method_8649(item);
        return item;
    }

    public class_2487 method_5647(class_2487 nbt) {
        class_2499 pos = new class_2499();
        pos.add(class_2489.method_23241(method_23317()));
        pos.add(class_2489.method_23241(method_23318()));
        pos.add(class_2489.method_23241(method_23321()));
        nbt.method_10566("Pos", pos);
        class_2499 motion = new class_2499();
        motion.add(class_2489.method_23241(field_18276.field_1352));
        motion.add(class_2489.method_23241(field_18276.field_1351));
        motion.add(class_2489.method_23241(field_18276.field_1350));
        nbt.method_10566("Motion", motion);
        nbt.method_10548("Yaw", field_6031);
        nbt.method_10548("Pitch", field_5965);
        nbt.method_25927("UUID", field_6021);
        if (customName != null) nbt.method_10582("CustomName", class_2561.class_2562.method_10867(customName));
        if (noGravity) nbt.method_10556("NoGravity", true);
        method_5652(nbt);
        return nbt;
    }

    public boolean method_5786(class_2487 nbt) {
        if (field_26995 != null && !field_26995.method_31487()) return false;
        nbt.method_10582("id", class_1299.method_5890(field_5961).toString());
        method_5647(nbt);
        return true;
    }

    /** Why an entity left its world. */
    public static enum class_5529 {
        field_26998(true, false),
        field_26999(true, false),
        field_27000(false, true),
        field_27001(false, false),
        field_27002(false, false);

        private final boolean field_27004;

        /**
         * The destroy flag is dropped; the game keeps it for its shouldDestroy check.
         */
        class_5529(boolean destroy, boolean save) {
            this.field_27004 = save;
        }

        public boolean method_31487() { return field_27004; }
    }
}
