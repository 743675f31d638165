/* Stand-in for the host: Minecraft 1.20.1's world.World (intermediary class_1937). Not the real game. */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import org.jetbrains.annotations.Nullable;
import net.minecraft.server.MinecraftServer;

/**
 * An in-memory world: block states (AIR where unset), block entities, entities, scheduled block
 * ticks and a tick counter. Sounds, particles, world/game events and entity statuses are only
 * appended to {@link #recorded}.
 */
public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("overworld"));

    public final boolean field_9236;
    /**
     * Seeded with 0 in this stub, so every world draws the same numbers; Minecraft's World creates
     * an unseeded random.
     */
    public final class_5819 field_9229 = class_5819.method_43049(0L);
    private final class_5321<class_1937> field_25178;
    private final class_2784 field_24155 = new class_2784();
    private final Map<class_2338, class_2680> blockStates = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private int nextMapId;
    private long time;
    /** Host-only: every entity of this world, players included, in spawn order. */
    public final List<class_1297> entities = new ArrayList<>();
    /**
     * Host-only: what the world was asked to play or show, each as {kind, args...}: {"sound", player,
     * x, y, z, sound, category, volume, pitch}, {"particle", effect, x, y, z, vx, vy, vz},
     * {"particles", effect, x, y, z, count, dx, dy, dz, speed}, {"worldEvent", player, id, pos, data},
     * {"gameEvent", event, pos, emitter}, {"entityStatus", entity, status}.
     */
    public final List<Object[]> recorded = new ArrayList<>();

    protected class_1937(class_5321<class_1937> key, boolean isClient) {
        this.field_25178 = key;
        this.field_9236 = isClient;
    }

    /** Host-only: one tick: time, due block ticks, entities, then block-entity tickers. */
    public void tickContents() {
        time++;
        List<ScheduledTick> due = new ArrayList<>();
        scheduledTicks.removeIf(t -> t.time() <= time && due.add(t));
        for (ScheduledTick t : due) {
            class_2680 state = method_8320(t.pos());
            if (state.method_27852(t.block()) && this instanceof class_3218 server) {
                state.method_26192(server, t.pos(), field_9229);
            }
        }
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (!entity.method_31481()) {
                entity.method_5773();
            }
        }
        tickBlockEntities();
        entities.removeIf(class_1297::method_31481);
    }

    /** Host-only: runs each block entity's ticker (all a client world ticks: its entities are copies the server moves). */
    public void tickBlockEntities() {
        for (class_2586 be : new ArrayList<>(blockEntities.values())) {
            tickBlockEntity(be);
        }
    }

    /** A block tick due at world time {@code time}. */
    private record ScheduledTick(class_2338 pos, class_2248 block, long time) {
    }

    @SuppressWarnings("unchecked")
    private <T extends class_2586> void tickBlockEntity(T be) {
        class_2680 state = method_8320(be.method_11016());
        if (!be.method_11015() && state.method_26204() instanceof class_2343 provider && be.method_11017().method_20526(state)) {
            class_5558<T> ticker = provider.method_31645(this, state, (class_2591<T>) be.method_11017());
            if (ticker != null) {
                ticker.tick(this, be.method_11016(), state, be);
            }
        }
    }

    @Override
    public int method_31605() {
        // Fixed at 384 here, like the bottom of -64 below, for every world; Minecraft takes both
        // from the dimension type.
        return 384;
    }

    @Override
    public int method_31607() {
        return -64;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blockStates.get(pos);
        // Any unset position reads as AIR here, even outside the height limit, where Minecraft
        // returns void air.
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    @Override
    @Nullable
    public class_2586 method_8321(class_2338 pos) {
        class_2586 be = blockEntities.get(pos);
        return be == null || be.method_11015() ? null : be;
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    /** As vanilla: replace, onStateReplaced/onBlockAdded, block entity, neighbour and shape updates. */
    @Override
    public boolean method_30092(class_2338 pos, class_2680 state, int flags, int maxUpdateDepth) {
        if (method_31606(pos)) {
            return false;
        }
        pos = pos.method_10062();
        class_2680 old = method_8320(pos);
        if (old == state) {
            return false;
        }
        boolean moved = (flags & 64) != 0;
        if (state.method_26215()) {
            blockStates.remove(pos);
        } else {
            blockStates.put(pos, state);
        }
        if (!field_9236) {
            old.method_26197(this, pos, state, moved);
            state.method_26182(this, pos, old, moved);
        } else if (old.method_31709() && !old.method_27852(state.method_26204())) {
            method_8544(pos);
        }
        if (state.method_31709()) {
            class_2586 be = method_8321(pos);
            if (be == null) {
                be = ((class_2343) state.method_26204()).method_10123(pos, state);
                if (be != null) {
                    method_8438(be);
                }
            } else {
                be.method_31664(state);
            }
        }
        if ((flags & 2) != 0) {
            method_8413(pos, old, state, flags);
        }
        if (!field_9236 && (flags & 1) != 0) {
            for (class_2350 d : class_2350.values()) {
                class_2338 n = pos.method_10093(d);
                method_8320(n).method_26181(this, n, old.method_26204(), pos, false);
            }
        }
        if ((flags & 16) == 0 && maxUpdateDepth > 0) {
            for (class_2350 d : class_2350.values()) {
                class_2338 n = pos.method_10093(d);
                class_2680 neighbor = method_8320(n);
                class_2680 updated = neighbor.method_26191(d.method_10153(), state, this, n, pos);
                if (updated != neighbor) {
                    if (updated.method_26215()) {
                        method_30093(n, true, null, maxUpdateDepth - 1);
                    } else {
                        method_30092(n, updated, flags & ~33, maxUpdateDepth - 1);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean method_8650(class_2338 pos, boolean move) {
        // Always sets AIR in this stub, unlike Minecraft, which leaves the fluid's block state, so
        // a waterlogged block's water stays.
        return method_8652(pos, class_2246.field_10124.method_9564(), 3 | (move ? 64 : 0));
    }

    /** Breaks a block (records world event 2001), dropping its loot when {@code drop} is set. */
    @Override
    public boolean method_30093(class_2338 pos, boolean drop, @Nullable class_1297 breakingEntity, int maxUpdateDepth) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) {
            return false;
        }
        // Event 2001 is recorded for every block here, and no breaking entity reaches the drops;
        // Minecraft skips this event for fire and passes the entity on.
        method_20290(2001, pos, class_2248.method_9507(state));
        if (drop) {
            class_2248.method_9610(state, this, pos, state.method_31709() ? method_8321(pos) : null);
        }
        // The position becomes AIR, not its fluid's block state, and no block-destroy game event
        // follows, unlike Minecraft.
        return method_30092(pos, class_2246.field_10124.method_9564(), 3, maxUpdateDepth);
    }

    public void method_8438(class_2586 be) {
        class_2338 pos = be.method_11016();
        if (!method_8320(pos).method_31709()) {
            return;
        }
        be.method_31662(this);
        be.method_10996();
        class_2586 old = blockEntities.put(pos, be);
        if (old != null && old != be) {
            old.method_11012();
        }
    }

    public void method_8544(class_2338 pos) {
        class_2586 be = blockEntities.remove(pos);
        if (be != null) {
            be.method_11012();
        }
    }

    /** Host-only: this world's block entities. */
    public java.util.Collection<class_2586> blockEntities() {
        return blockEntities.values();
    }

    public boolean method_8477(class_2338 pos) {
        return !method_31606(pos) && field_24155.method_11952(pos);
    }

    @Override
    public class_2784 method_8621() {
        return field_24155;
    }

    @Override
    public boolean method_8649(class_1297 entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    @Override
    public <T extends class_1297> List<T> method_8390(Class<T> entityClass, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (entityClass.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(entityClass.cast(e))) {
                found.add(entityClass.cast(e));
            }
        }
        return found;
    }

    @Override
    public List<? extends class_1657> method_18456() {
        return method_8390(class_1657.class, new class_238(-3.0E7, -1.0E4, -3.0E7, 3.0E7, 1.0E4, 3.0E7), e -> true);
    }

    @Nullable
    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) {
            if (e.method_5628() == id) {
                return e;
            }
        }
        return null;
    }

    /** The built-in registries; a server world answers with its server's. */
    @Override
    public class_5455 method_30349() {
        return class_5455.method_40302(class_7923.field_41167);
    }

    @Override
    public boolean method_8608() {
        return field_9236;
    }

    public long method_8510() {
        return time;
    }

    public boolean method_8530() {
        // Day here is the first half of each 24000-tick span of the tick counter; Minecraft
        // decides it from fixed time and ambient darkness.
        return method_8510() % 24000L < 12000L;
    }

    public boolean method_8419() {
        // Never rains in this stub; Minecraft reports rain once the rain gradient passes 0.2.
        return false;
    }

    @Override
    public class_5819 method_8409() {
        return field_9229;
    }

    public class_5321<class_1937> method_27983() {
        return field_25178;
    }

    @Override
    @Nullable
    public MinecraftServer method_8503() {
        return null;
    }

    @Override
    public void method_39279(class_2338 pos, class_2248 block, int delay) {
        class_2338 p = pos.method_10062();
        for (ScheduledTick t : scheduledTicks) {
            if (t.pos().equals(p) && t.block() == block) {
                return;
            }
        }
        scheduledTicks.add(new ScheduledTick(p, block, time + delay));
    }

    public int method_17889() {
        return nextMapId++;
    }

    /** A plain world keeps no map states; a server world hands them to the overworld's persistent states. */
    public void method_17890(String id, class_22 state) {
    }

    public void method_43128(@Nullable class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        recorded.add(new Object[]{"sound", except, x, y, z, sound, category, volume, pitch});
    }

    /** A sound played locally: recorded on a client world only (a server world plays nothing, as in vanilla). */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        if (field_9236) {
            recorded.add(new Object[]{"sound", null, x, y, z, sound, category, volume, pitch});
        }
    }

    @Override
    public void method_8396(@Nullable class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    @Override
    public void method_8406(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        recorded.add(new Object[]{"particle", parameters, x, y, z, velocityX, velocityY, velocityZ});
    }

    @Override
    public void method_8444(@Nullable class_1657 player, int eventId, class_2338 pos, int data) {
        recorded.add(new Object[]{"worldEvent", player, eventId, pos.method_10062(), data});
    }

    @Override
    public void method_43276(class_5712 event, class_2338 pos, class_5712.class_7397 emitter) {
        recorded.add(new Object[]{"gameEvent", event, pos.method_10062(), emitter});
    }

    public void method_8421(class_1297 entity, byte status) {
        recorded.add(new Object[]{"entityStatus", entity, status});
    }

    /**
     * Empty here; Minecraft's World leaves this abstract, and its server world marks the block for
     * sending to clients.
     */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    /**
     * Empty here; Minecraft's World notifies comparators beside the position.
     */
    public void method_8455(class_2338 pos, class_2248 block) {
    }
}
