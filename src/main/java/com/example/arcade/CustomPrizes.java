package com.example.arcade;

import com.example.compat.CompatSavedData;
import com.example.compat.SavedDataType;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.StreamCodec;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * The Prize Counter's custom shelf: prizes operators add from their hand, with optional limited
 * stock, kept with the overworld. Custom prizes sell beside the built-in ones
 * ({@link ArcadeEconomy#prizes()}), or instead of them when the shelf's {@code replace_builtin}
 * flag is set in the saved file.
 */
public final class CustomPrizes {
    /**
     * One custom prize. {@code stock > 0} limits it to {@code remaining} more sales; 0 means
     * unlimited. {@code stack} is what a sale hands out (copied each time).
     */
    public record Entry(String id, class_1799 stack, int price, String category, int stock, int remaining) {
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.STRING.fieldOf("id").forGetter(Entry::id),
                class_1799.field_24671.fieldOf("item").forGetter(Entry::stack),
                Codec.INT.fieldOf("price").forGetter(Entry::price),
                Codec.STRING.optionalFieldOf("category", "").forGetter(Entry::category),
                Codec.INT.optionalFieldOf("stock", 0).forGetter(Entry::stock),
                Codec.INT.optionalFieldOf("remaining", 0).forGetter(Entry::remaining)
        ).apply(inst, Entry::new));

        /** Wire order: id, item, price, category, stock, remaining. */
        public static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.stringUtf8(128), Entry::id,
                ByteBufCodecs.ITEM, Entry::stack,
                ByteBufCodecs.VAR_INT, Entry::price,
                ByteBufCodecs.stringUtf8(32), Entry::category,
                ByteBufCodecs.VAR_INT, Entry::stock,
                ByteBufCodecs.VAR_INT, Entry::remaining,
                Entry::new);

        ArcadeEconomy.Prize toPrize() {
            return new ArcadeEconomy.Prize(id, category, price, stock, remaining,
                    () -> List.of(stack.method_7972()));
        }
    }

    /** The stored shelf. */
    public static final class Shelf extends CompatSavedData {
        public static final Codec<Shelf> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Entry.CODEC.listOf().optionalFieldOf("entries", List.of()).forGetter(s -> s.entries),
                Codec.INT.optionalFieldOf("next_id", 1).forGetter(s -> s.nextId),
                Codec.BOOL.optionalFieldOf("replace_builtin", false).forGetter(s -> s.replaceBuiltin)
        ).apply(inst, Shelf::new));

        public static final SavedDataType<Shelf> TYPE = new SavedDataType<>(
                new class_2960("minigamesarcade", "custom_prizes"), Shelf::new, CODEC, class_4284.field_19219);

        private final List<Entry> entries;
        private int nextId;
        private final boolean replaceBuiltin;

        public Shelf() { this(List.of(), 1, false); }

        public Shelf(List<Entry> entries, int nextId, boolean replaceBuiltin) {
            this.entries = new ArrayList<>(entries);
            this.nextId = nextId;
            this.replaceBuiltin = replaceBuiltin;
        }
    }

    /** The loaded shelf, dropped on data-pack reload and server stop. */
    @Nullable
    private static volatile Shelf cached;
    private static volatile boolean replaceBuiltin;

    private CustomPrizes() {}

    /** Loads the shelf when the server has started, so the replace flag is known before any sync. */
    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(CustomPrizes::shelf);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            invalidateServer();
            replaceBuiltin = false;
        });
    }

    private static Shelf shelf(MinecraftServer server) {
        Shelf shelf = cached;
        if (shelf == null) {
            shelf = CompatSavedData.get(server.method_30002().method_17983(), Shelf.TYPE);
            replaceBuiltin = shelf.replaceBuiltin;
            cached = shelf;
        }
        return shelf;
    }

    /** Forgets the loaded shelf; the next read loads it again. */
    public static void invalidateServer() {
        cached = null;
    }

    /** Whether the custom shelf replaces the built-in prizes (as last loaded). */
    public static boolean replacesBuiltin() {
        return replaceBuiltin;
    }

    /** The custom entries, as clients are sent them. */
    public static List<Entry> syncEntries(MinecraftServer server) {
        return List.copyOf(shelf(server).entries);
    }

    public static int adminCount(MinecraftServer server) {
        return shelf(server).entries.size();
    }

    /** The prize a client asked for: a custom entry, else a built-in one unless those are replaced. */
    public static @Nullable ArcadeEconomy.Prize find(MinecraftServer server, String id) {
        Shelf shelf = shelf(server);
        for (Entry e : shelf.entries) {
            if (e.id().equals(id)) return e.toPrize();
        }
        if (!shelf.replaceBuiltin) {
            for (ArcadeEconomy.Prize prize : ArcadeEconomy.prizes()) {
                if (prize.id().equals(id)) return prize;
            }
        }
        return null;
    }

    /** Uses up one unit of a limited entry; false when unknown, unlimited or already sold out. */
    public static boolean sold(MinecraftServer server, String id) {
        Shelf shelf = shelf(server);
        int i = indexOf(shelf, id);
        if (i < 0) return false;
        Entry e = shelf.entries.get(i);
        if (e.stock() <= 0 || e.remaining() <= 0) return false;
        shelf.entries.set(i, new Entry(e.id(), e.stack(), e.price(), e.category(), e.stock(), e.remaining() - 1));
        shelf.method_80();
        return true;
    }

    /**
     * Adds the held stack (its whole count) as a prize. A negative price becomes free, a stock of
     * 0 or less unlimited.
     */
    public static Entry addAdmin(MinecraftServer server, class_1799 held, int price, String category, int stock) {
        Shelf shelf = shelf(server);
        int limit = Math.max(0, stock);
        Entry e = new Entry("custom_" + shelf.nextId++, held.method_7972(), Math.max(0, price), category, limit, limit);
        shelf.entries.add(e);
        shelf.method_80();
        return e;
    }

    /** Removes a custom entry; false when no entry has that id. */
    public static boolean removeAdmin(MinecraftServer server, String id) {
        Shelf shelf = shelf(server);
        boolean removed = shelf.entries.removeIf(e -> e.id().equals(id));
        if (removed) shelf.method_80();
        return removed;
    }

    /** Refills a limited entry to its full stock; false when unknown or unlimited. */
    public static boolean restock(MinecraftServer server, String id) {
        Shelf shelf = shelf(server);
        int i = indexOf(shelf, id);
        if (i < 0 || shelf.entries.get(i).stock() <= 0) return false;
        Entry e = shelf.entries.get(i);
        shelf.entries.set(i, new Entry(e.id(), e.stack(), e.price(), e.category(), e.stock(), e.stock()));
        shelf.method_80();
        return true;
    }

    private static int indexOf(Shelf shelf, String id) {
        for (int i = 0; i < shelf.entries.size(); i++) {
            if (shelf.entries.get(i).id().equals(id)) return i;
        }
        return -1;
    }
}
