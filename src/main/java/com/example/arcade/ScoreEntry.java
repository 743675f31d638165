package com.example.arcade;

import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.StreamCodec;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

/** One leaderboard line: a player name and the score it holds on a board. */
public record ScoreEntry(String name, int score) {
    /** Saved form; the field names are the save format, so renaming them wipes stored boards. */
    public static final Codec<ScoreEntry> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.STRING.fieldOf("name").forGetter(ScoreEntry::name),
            Codec.INT.fieldOf("score").forGetter(ScoreEntry::score)
    ).apply(inst, ScoreEntry::new));

    /** Wire form: the name (player names fit in 64) then the score as a VarInt. */
    public static final StreamCodec<ByteBuf, ScoreEntry> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.stringUtf8(64), ScoreEntry::name,
            ByteBufCodecs.VAR_INT, ScoreEntry::score,
            ScoreEntry::new);
}
