/*
 * Runs the photo booth protocol on the server. handleStart checks a StartPayload, charges tokens
 * and stores a per-player Session with a random nonzero token. handleShot accepts frames strictly
 * in index order, cleans and styles each one, and hands it back as a map item; once a strip is
 * complete it also prints a collage of the raw frames. SESSIONS, LAST_SESSION and UPLOADS are
 * shared maps keyed by player UUID. close removes a session and refunds it if nothing was printed,
 * and is reached from cancel, disconnect, a new start at the same player, or the expiry check tick
 * runs every 20 ticks.
 */
package com.example.network;

import com.example.MiniGamesArcade;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.MachineOwners;
import com.example.arcade.PhotoFrames;
import com.example.block.PhotoBoothBlock;
import com.example.block.TallMachineBlock;
import com.example.compat.item.DataComponents;
import com.example.compat.item.ItemLore;
import com.example.compat.item.MapId;
import com.example.compat.item.MapItemColor;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_22;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Client↔server protocol for the photo booth. The client uploads raw
 * 128×128 map frames; the server validates them, applies the frame style
 * and prints them as map items.
 */
public final class PhotoNetworking {

    /* ============ statuses ============ */

    public static final int OK = 0;
    /**
     * Status codes sent in BeginPayload. FREE opens a session without charge; NO_FUNDS, BUSY,
     * INVALID and COOLDOWN deny the start and come with token 0. Only the numbers travel, as
     * VAR_INT, so their values must stay stable.
     */
    public static final int FREE = 1;
    public static final int NO_FUNDS = 2;
    public static final int BUSY = 3;
    public static final int INVALID = 4;
    public static final int COOLDOWN = 5;

    /**
     * A PRINT_OK reply carries the index of the frame that was just printed.
     */
    public static final int PRINT_OK = 0;
    /** The upload was rejected. */
    public static final int PRINT_REJECTED = 1;
    /** The upload arrived too soon. */
    public static final int PRINT_RATE_LIMITED = 2;

    /* ============ server-side sessions ============ */

    private static final SecureRandom RANDOM = new SecureRandom();
    /** One in-flight booth session per player. */
    private static final Map<UUID, Session> SESSIONS = new ConcurrentHashMap<>();
    /** When each player's last session opened (start cooldown). */
    private static final Map<UUID, Long> LAST_SESSION = new ConcurrentHashMap<>();
    /** Recent upload timestamps per player (at most 12 per minute). */
    private static final Map<UUID, Deque<Long>> UPLOADS = new ConcurrentHashMap<>();

    /**
     * State of one booth visit. taken counts the frames printed so far and is also the index the
     * next upload must carry; raw keeps each cleaned, unstyled frame in order for the strip
     * collage.
     */
    private static final class Session {
        /**
         * Random and never 0, because every denial BeginPayload carries token 0. Each ShotPayload
         * and CancelPayload must echo it.
         */
        final long token;
        final class_5321<class_1937> dimension;
        final class_2338 pos;
        final int style;
        final int shots;
        /**
         * Stored as 0 for free sessions, so neither close nor credit moves any tokens for them.
         */
        final int cost;
        final boolean free;
        /**
         * Wall-clock milliseconds. tick compares it with the current time to expire the session.
         */
        final long createdMs;
        final List<byte[]> raw = new ArrayList<>();
        int taken;
        /**
         * 0 until the first accepted upload, which is why rateOk skips the 1.5 s gap check on that
         * first upload.
         */
        long lastUploadMs;

        Session(long token, class_5321<class_1937> dimension, class_2338 pos,
                int style, int shots, int cost, boolean free, long now) {
            this.token = token;
            this.dimension = dimension;
            this.pos = pos;
            this.style = style;
            this.shots = shots;
            this.cost = cost;
            this.free = free;
            createdMs = now;
        }
    }

    /* ================= payloads ================= */

    /** Server → client: open the style/strip picker. */
    public record OpenPayload(class_2338 pos) implements CustomPacketPayload {
        public static final Type<OpenPayload> TYPE =
                new Type<>(id("photo_open"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.BLOCK_POS, OpenPayload::pos,
                        OpenPayload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client → server: open a session (server authorises and charges). */
    public record StartPayload(class_2338 pos, int style, boolean strip)
            implements CustomPacketPayload {
        public static final Type<StartPayload> TYPE =
                new Type<>(id("photo_start"));
        /**
         * strip selects a four-shot strip instead of a single snapshot. style is a PhotoFrames
         * style index that handleStart range-checks.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, StartPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.BLOCK_POS, StartPayload::pos,
                        ByteBufCodecs.VAR_INT, StartPayload::style,
                        ByteBufCodecs.BOOL, StartPayload::strip,
                        StartPayload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Server → client: session decision (or denial) with the date stamp. */
    public record BeginPayload(int status, long token, int shots, String date)
            implements CustomPacketPayload {
        public static final Type<BeginPayload> TYPE =
                new Type<>(id("photo_begin"));
        /**
         * The date string is capped at 16 characters. stamp() produces 8, in the form dd.MM.yy.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, BeginPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.VAR_INT, BeginPayload::status,
                        ByteBufCodecs.VAR_LONG, BeginPayload::token,
                        ByteBufCodecs.VAR_INT, BeginPayload::shots,
                        ByteBufCodecs.stringUtf8(16), BeginPayload::date,
                        BeginPayload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client → server: one raw 128×128 frame. */
    public record ShotPayload(long token, int index, byte[] pixels)
            implements CustomPacketPayload {
        public static final Type<ShotPayload> TYPE =
                new Type<>(id("photo_shot"));
        /**
         * 16384 bytes is 128×128, one byte per map pixel, and it is the largest array the codec
         * decodes. Shorter arrays still decode, so handleShot checks the exact length itself.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ShotPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.VAR_LONG, ShotPayload::token,
                        ByteBufCodecs.VAR_INT, ShotPayload::index,
                        ByteBufCodecs.byteArray(16384), ShotPayload::pixels,
                        ShotPayload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client → server: abandon the session. */
    public record CancelPayload(long token) implements CustomPacketPayload {
        public static final Type<CancelPayload> TYPE =
                new Type<>(id("photo_cancel"));
        public static final StreamCodec<RegistryFriendlyByteBuf, CancelPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.VAR_LONG, CancelPayload::token,
                        CancelPayload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Server → client: result of one upload. */
    public record PrintedPayload(long token, int index, int status)
            implements CustomPacketPayload {
        public static final Type<PrintedPayload> TYPE =
                new Type<>(id("photo_printed"));
        public static final StreamCodec<RegistryFriendlyByteBuf, PrintedPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.VAR_LONG, PrintedPayload::token,
                        ByteBufCodecs.VAR_INT, PrintedPayload::index,
                        ByteBufCodecs.VAR_INT, PrintedPayload::status,
                        PrintedPayload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private PhotoNetworking() {}

    /* ================= common ================= */

    public static void register() {
        // The three S2C and three C2S types must be registered before any of them is sent or
        // received.
        PayloadTypeRegistry.playS2C().register(OpenPayload.TYPE, OpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BeginPayload.TYPE, BeginPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PrintedPayload.TYPE, PrintedPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(StartPayload.TYPE, StartPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ShotPayload.TYPE, ShotPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CancelPayload.TYPE, CancelPayload.CODEC);

        // Each receiver hands its work to the server thread, so SESSIONS is only changed there by
        // packet handlers.
        ServerPlayNetworking.registerGlobalReceiver(StartPayload.TYPE,
                (p, ctx) -> ctx.server().execute(() -> handleStart(ctx.player(), p)));
        ServerPlayNetworking.registerGlobalReceiver(ShotPayload.TYPE,
                (p, ctx) -> ctx.server().execute(() -> handleShot(ctx.player(), p)));
        ServerPlayNetworking.registerGlobalReceiver(CancelPayload.TYPE,
                (p, ctx) -> ctx.server().execute(() -> {
                    // A cancel only acts if its token matches the current session, so a late
                    // cancel from an earlier session cannot close a newer one.
                    var session = SESSIONS.get(ctx.player().method_5667());
                    if (session != null && session.token == p.token())
                        close(ctx.player(), session);
                }));

        // Drop a departing player's session and upload history.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // The session goes through close, so a paid session with no printed shot is refunded.
            // The upload history is dropped, but LAST_SESSION is kept.
            class_3222 player = handler.field_14140;
            var session = SESSIONS.get(player.method_5667());
            if (session != null) close(player, session);
            UPLOADS.remove(player.method_5667());
        });
        // Expire abandoned sessions after 60 s plus 8 s per shot.
        ServerTickEvents.END_SERVER_TICK.register(PhotoNetworking::tick);
    }

    /** Server side: open the booth screen. */
    public static void openBooth(class_3222 player, class_2338 lowerPos) {
        // The sound is played at lowerPos with no player passed, so it is heard by players nearby.
        player.method_37908().method_8396(null, lowerPos, class_3417.field_18311.comp_349(),
                class_3419.field_15245, 0.5f, 1.6f);
        ServerPlayNetworking.send(player, new OpenPayload(lowerPos.method_10062()));
    }

    /* ================= server ================= */

    private static boolean isBooth(class_3218 level, class_2338 pos) {
        // Only a PhotoBoothBlock with the specific TallMachineBlock.HALF value counts. That pins
        // every session to one half of the tall block, and the BUSY check relies on that when it
        // compares positions.
        class_2680 state = level.method_8320(pos);
        return state.method_26204() instanceof PhotoBoothBlock
                && state.method_11654(TallMachineBlock.HALF) == class_2756.field_12607;
    }

    private static String stamp() {
        // Uses the server's local date, formatted with STAMP as dd.MM.yy.
        return LocalDate.now().format(STAMP);
    }

    /**
     * Checks run in a fixed order: validity, cooldown, another player at the booth, then payment.
     * Each denial replies with token 0 and 0 shots. LAST_SESSION is updated only after payment
     * succeeds, so denied starts never begin a cooldown.
     */
    private static void handleStart(class_3222 player, StartPayload p) {
        class_3218 level = (class_3218) player.method_37908();
        class_2338 pos = p.pos().method_10062();
        String date = stamp();
        // The style index must lie in [0, PhotoFrames.styles()); a negative index or one equal to
        // styles() gets INVALID.
        if (!level.method_8477(pos) || !isBooth(level, pos)
                || !ArcadeNetworking.inReach(player, pos)
                || p.style() < 0 || p.style() >= PhotoFrames.styles()) {
            ServerPlayNetworking.send(player, new BeginPayload(INVALID, 0, 0, date));
            return;
        }
        long now = System.currentTimeMillis();
        Long last = LAST_SESSION.get(player.method_5667());
        // Starts must be at least 3_000 ms apart. For example, a session opened at 10_000 followed
        // by a start at 12_500 gives a gap of 2_500, which is below 3_000, so the reply is
        // COOLDOWN.
        if (last != null && now - last < 3_000) {
            ServerPlayNetworking.send(player, new BeginPayload(COOLDOWN, 0, 0, date));
            return;
        }
        // One customer per booth at a time.
        for (var entry : SESSIONS.entrySet()) {
            Session other = entry.getValue();
            // The player's own entry is skipped so they can restart at the same booth. Any other
            // session at the same position in the same dimension makes the reply BUSY.
            if (entry.getKey().equals(player.method_5667())
                    || !other.pos.equals(pos) || !other.dimension.equals(level.method_27983()))
                continue;
            ServerPlayNetworking.send(player, new BeginPayload(BUSY, 0, 0, date));
            return;
        }
        var previous = SESSIONS.get(player.method_5667());
        // The old session is closed before the new charge, so if it printed nothing its tokens are
        // refunded first.
        if (previous != null) close(player, previous);

        // A strip is 4 shots for 3 tokens, a snapshot 1 shot for 1 token.
        // Creative players shoot free.
        int shots = p.strip() ? 4 : 1;
        // The base price is 3 for a strip or 1 for a snapshot, and MachineOwners.price may adjust
        // it for this machine.
        int cost = MachineOwners.price(level, pos, p.strip() ? 3 : 1);
        boolean free = player.method_31549().field_7477;
        // If cost is 0 or less, payment is skipped. If payPlay fails, nothing is stored and no
        // session exists.
        if (!free && cost > 0 && !ArcadeNetworking.payPlay(player, cost)) {
            ServerPlayNetworking.send(player, new BeginPayload(NO_FUNDS, 0, 0, date));
            return;
        }
        LAST_SESSION.put(player.method_5667(), now);
        long token;
        // Redraws until the value is nonzero, so a real session token can never equal the token
        // carried by denials.
        do { token = RANDOM.nextLong(); } while (token == 0);
        SESSIONS.put(player.method_5667(), new Session(token, level.method_27983(),
                pos, p.style(), shots, free ? 0 : cost, free, now));
        level.method_8396(null, pos, class_3417.field_14627,
                class_3419.field_15245, 0.5f, 1.5f);
        ServerPlayNetworking.send(player,
                new BeginPayload(free ? FREE : OK, token, shots, date));
    }

    /**
     * Applies two limits. Within a session, uploads must be at least 1.5 s apart. Per player, at
     * most 12 uploads count in a sliding 60 s window, and that history outlives sessions until
     * disconnect. Only accepted uploads are recorded. For example, at now = 61_000 every stamp t
     * with 61_000 - t > 60_000 (t below 1_000) is dropped from the front before the count is
     * checked against 12.
     */
    private static boolean rateOk(class_3222 player, Session s, long now) {
        // Minimum 1.5 s gap between uploads and at most 12 per minute.
        if (s.lastUploadMs > 0 && now - s.lastUploadMs < 1_500) return false;
        Deque<Long> times = UPLOADS.computeIfAbsent(player.method_5667(), k -> new ArrayDeque<>());
        while (!times.isEmpty() && now - times.peekFirst() > 60_000) times.pollFirst();
        if (times.size() >= 12) return false;
        times.addLast(now);
        s.lastUploadMs = now;
        return true;
    }

    private static void handleShot(class_3222 player, ShotPayload p) {
        Session s = SESSIONS.get(player.method_5667());
        if (s == null || s.token != p.token()) return;          // stale token
        long now = System.currentTimeMillis();
        byte[] px = p.pixels();
        // The index must equal taken, so frames must arrive as 0, 1, 2, 3; a repeated or skipped
        // index is rejected. The player must also still be in the session's dimension and within
        // reach of the booth.
        if (p.index() != s.taken || px == null || px.length != 16384
                || !player.method_37908().method_27983().equals(s.dimension)
                || !ArcadeNetworking.inReach(player, s.pos)) {
            MiniGamesArcade.LOGGER.debug("Photo booth: rejected upload from {} (index {} / {}, {} bytes)",
                    player.method_5477().getString(), p.index(), s.taken, px == null ? -1 : px.length);
            ServerPlayNetworking.send(player, new PrintedPayload(s.token, p.index(), PRINT_REJECTED));
            return;
        }
        // The rate check comes after validation, so rejected uploads do not use up the upload
        // quota.
        if (!rateOk(player, s, now)) {
            ServerPlayNetworking.send(player, new PrintedPayload(s.token, p.index(), PRINT_RATE_LIMITED));
            return;
        }
        // The payload array is cloned so sanitize and apply never change it. raw gets its own copy
        // before apply styles the copy that gets printed.
        byte[] pixels = px.clone();
        PhotoFrames.sanitize(pixels);                       // untrusted client data
        s.raw.add(pixels.clone());                          // raw, for the collage
        PhotoFrames.apply(pixels, s.style, stamp(),
                s.token ^ s.taken);                         // seed varies per shot
        s.taken++;
        // Spent tokens are counted once the first shot prints.
        if (s.taken == 1 && !s.free && s.cost > 0)
            player.method_7339(ArcadeProgress.TOKENS_SPENT, s.cost);
        class_3218 level = (class_3218) player.method_37908();
        // The till gets a session's tokens once it prints, as a session closed unused is refunded.
        if (s.taken == 1) MachineOwners.credit(level, s.pos, s.free ? 0 : s.cost);
        // Snapshots pass 0 as the shot number, which leaves out the shot lore line. Strip frames
        // pass 1 to 4 out of 4.
        class_1799 map = print(level, player, pixels, s.style,
                s.shots > 1 ? s.taken : 0, s.shots, false);
        ArcadeNetworking.giveStack(player, map);
        // Stats and achievements are awarded per shot, not at the session
        // end: walking away mid-strip keeps what you earned.
        player.method_7281(ArcadeProgress.PHOTOS_TAKEN);
        ArcadeProgress.onPhotoTaken(player);
        // Sounds and particles, from the server, so everyone nearby notices.
        double x = s.pos.method_10263() + 0.5, y = s.pos.method_10264() + 1.6, z = s.pos.method_10260() + 0.5;
        level.method_8396(null, s.pos, class_3417.field_15015.comp_349(),
                class_3419.field_15245, 0.8f, 1.9f);
        level.method_8396(null, s.pos, class_3417.field_15204.comp_349(),
                class_3419.field_15245, 0.6f, 0.6f);
        level.method_14199(class_2398.field_11207, x, y, z,
                14, 0.25, 0.25, 0.25, 0.04);
        level.method_14199(class_2398.field_29643, x, y, z,
                8, 0.3, 0.3, 0.3, 0.1);
        // taken - 1 is the index of the frame that was just accepted.
        ServerPlayNetworking.send(player, new PrintedPayload(s.token, s.taken - 1, PRINT_OK));
        // Finishes the session once all shots are printed. For a strip the collage is printed from
        // the raw frames with the strip flag set. No refund is due because taken is already above
        // 0.
        if (s.taken >= s.shots) {
            if (s.shots > 1) {
                byte[] collage = PhotoFrames.collage(s.raw, stamp());
                ArcadeNetworking.giveStack(player,
                        print(level, player, collage, s.style, 0, s.shots, true));
            }
            level.method_8396(null, s.pos, class_3417.field_15197,
                    class_3419.field_15245, 0.6f, 0.8f);
            // remove(key, value) removes the entry only if it still maps to this Session object.
            SESSIONS.remove(player.method_5667(), s);
        }
    }

    /** Date formats for the photo stamp and the lore line. */
    private static final DateTimeFormatter STAMP =
            DateTimeFormatter.ofPattern("dd.MM.yy", Locale.ROOT);
    private static final DateTimeFormatter LONG_DATE =
            DateTimeFormatter.ofPattern("d MMM yyyy", Locale.UK);

    /**
     * Every call allocates a fresh map id from level.method_17889 and builds a class_22 at the
     * player's position. It copies the pixels in, stores the result under that id and returns a
     * map item linked to it, so each photo is its own map. The strip flag selects the item name
     * key, and shot/shots feed the optional shot lore line.
     */
    private static class_1799 print(class_3218 level, class_3222 player,
            byte[] pixels, int style, int shot, int shots, boolean strip) {
        MapId mapId = new MapId(level.method_17889());
        class_22 fresh = class_22.method_32363(player.method_23317(), player.method_23321(), (byte) 0,
                false, false, level.method_27983());
        // Copies min(pixels.length, field_122.length) bytes, so a length mismatch cannot index
        // past either array.
        System.arraycopy(pixels, 0, fresh.field_122, 0, Math.min(pixels.length, fresh.field_122.length));
        class_22 data = fresh.method_32361();
        level.method_17890(mapId.key(), data);
        data.method_80();

        class_1799 stack = new class_1799(class_1802.field_8204);
        stack.set(DataComponents.MAP_ID, mapId);
        // 0xFF3EC8 is the tint applied to the map item.
        stack.set(DataComponents.MAP_COLOR, new MapItemColor(0xFF3EC8));
        stack.set(DataComponents.ITEM_NAME,
                class_2561.method_43471(strip ? "item.minigamesarcade.photo_strip"
                        : "item.minigamesarcade.photo_snapshot")
                        .method_27692(class_124.field_1076));
        // Lore lines follow a fixed order: author, long date, frame style, the optional shot line,
        // then the booth line.
        List<class_2561> lore = new ArrayList<>();
        lore.add(line(class_2561.method_43469("minigamesarcade.photo.lore.by",
                player.method_5477().getString()), class_124.field_1075));
        lore.add(line(class_2561.method_43469("minigamesarcade.photo.lore.date",
                LocalDate.now().format(LONG_DATE)), class_124.field_1080));
        lore.add(line(class_2561.method_43469("minigamesarcade.photo.lore.frame",
                class_2561.method_43471("minigamesarcade.photo.style."
                        + PhotoFrames.styleKey(style))), class_124.field_1080));
        if (shot > 0)
            lore.add(line(class_2561.method_43469("minigamesarcade.photo.lore.shot", shot, shots),
                    class_124.field_1080));
        lore.add(line(class_2561.method_43471("minigamesarcade.photo.lore.booth"), class_124.field_1064));
        stack.set(DataComponents.LORE, new ItemLore(lore));
        return stack;
    }

    private static class_2561 line(class_5250 c, class_124 color) {
        // Restyles the component with the given colour and sets one style flag to false, so every
        // lore line shares the same look.
        return c.method_27694(st -> st.method_10977(color).method_10978(false));
    }

    /**
     * Refunds only when nothing was printed, the session was not free and cost is positive, which
     * is the complement of the credit in handleShot.
     */
    private static void close(class_3222 player, Session s) {
        SESSIONS.remove(player.method_5667(), s);
        if (s.taken == 0 && !s.free && s.cost > 0)
            ArcadeNetworking.refundTokens(player, s.cost);
    }

    private static void tick(MinecraftServer server) {
        // Expiry runs only once every 20 server ticks, and returns straight away when no sessions
        // exist.
        if (server.method_3780() % 20 != 0 || SESSIONS.isEmpty()) return;
        long now = System.currentTimeMillis();
        // Iterates over a copy of the entries, so sessions can be removed from SESSIONS during the
        // loop.
        for (var entry : new ArrayList<>(SESSIONS.entrySet())) {
            Session s = entry.getValue();
            // A session expires after 60_000 ms plus 8_000 ms per shot: 68_000 ms for a snapshot
            // and 92_000 ms for a four-shot strip.
            if (now - s.createdMs > 60_000 + s.shots * 8_000L) {
                // If the player is not online, the entry is removed without calling close, so no
                // refund is attempted.
                class_3222 player = server.method_3760().method_14602(entry.getKey());
                if (player != null) close(player, s);
                else SESSIONS.remove(entry.getKey(), s);
            }
        }
    }

    private static class_2960 id(String path) {
        // Uses the same "minigamesarcade" namespace as OwnerNetworking, so all payload ids share
        // one namespace.
        return new class_2960("minigamesarcade", path);
    }
}
