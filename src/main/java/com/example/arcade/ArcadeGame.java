package com.example.arcade;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/** The arcade's games, each with its accent color, cost per play and payout tiers. */
public enum ArcadeGame {
    /**
     * Declaration order sets values() and therefore the cabinet pool order. Reordering or adding
     * games changes which game a given day's challenge hash selects.
     */
    SNAKE("snake", 0xFF39FF6A, 1, ArcadeEconomy.SNAKE_TIERS),
    BLOCK_DROP("block_drop", 0xFF3EF0FF, 1, ArcadeEconomy.BLOCK_DROP_TIERS),
    REACTION_RUSH("reaction_rush", 0xFFFF3EC8, 1, ArcadeEconomy.REACTION_TIERS),
    MOB_WHACK("mob_whack", 0xFFFFB74D, 1, ArcadeEconomy.WHACK_TIERS),
    DUCK_HUNT("duck_hunt", 0xFFB388FF, 1, ArcadeEconomy.DUCK_HUNT_TIERS),
    CREEPER_DEFUSE("creeper_defuse", 0xFF6BCB3C, 1, ArcadeEconomy.DEFUSE_TIERS),
    MINECART_RUSH("minecart_rush", 0xFFFF8A3D, 1, ArcadeEconomy.RUSH_TIERS),
    PEARL_PONG("pearl_pong", 0xFF2EC4B6, 1, ArcadeEconomy.PONG_TIERS),
    GARDEN_DEFENSE("garden_defense", 0xFF8BC34A, 1, ArcadeEconomy.GARDEN_TIERS),
    BLOCK_STACKER("block_stacker", 0xFFFFD54F, 1, ArcadeEconomy.STACKER_TIERS),
    FLAPPY_PHANTOM("flappy_phantom", 0xFF6FA8FF, 1, ArcadeEconomy.FLAPPY_TIERS),
    /**
     * Block Slayer and Bear Snip cost more per play than the other games, which cost 1.
     */
    BLOCK_SLAYER("block_slayer", 0xFFFF4A1A, 2, ArcadeEconomy.BLOCK_SLAYER_TIERS),
    BEAR_SNIP("bear_snip", 0xFFC8844A, 3, ArcadeEconomy.BEAR_SNIP_TIERS),
    BEELINE("beeline", 0xFFFFC23A, 1, ArcadeEconomy.BEELINE_TIERS);

    // onCabinet() games, precomputed
    private static final ArcadeGame[] CABINET = Arrays.stream(values())
            .filter(ArcadeGame::onCabinet).toArray(ArcadeGame[]::new);

    private final String id;
    private final int accent;
    private final int cost;
    private final List<ArcadeEconomy.Tier> tiers;

    ArcadeGame(String id, int accent, int cost, List<ArcadeEconomy.Tier> tiers) {
        this.id = id;
        this.accent = accent;
        this.cost = cost;
        this.tiers = tiers;
    }

    public String id() {
        return id;
    }

    public int accent() {
        return accent;
    }

    /** Cost of one play. */
    public int cost() {
        return cost;
    }

    public List<ArcadeEconomy.Tier> tiers() {
        return tiers;
    }

    /** Whether the game is offered on arcade cabinets. */
    public boolean onCabinet() {
        // The cabinet pool is built from this test once, when the class loads. Changing it also
        // changes the daily challenge pool.
        return this != GARDEN_DEFENSE && this != BLOCK_SLAYER
                && this != BEAR_SNIP && this != BEELINE;
    }

    /** A copy of the onCabinet() games. */
    public static ArcadeGame[] cabinetGames() {
        // Returns a clone, so callers cannot alter the cached pool.
        return CABINET.clone();
    }

    public String titleKey() {
        return "minigamesarcade.game." + id;
    }

    @Nullable
    public static ArcadeGame byId(String id) {
        for (ArcadeGame game : values()) {
            if (game.id.equals(id)) return game;
        }
        return null;
    }

    /** Highest tier index reached by score, -1 if none. */
    public int tierIndex(int score) {
        // Keeps the last tier whose minScore the score meets, so tiers are expected in ascending
        // minScore order. Example: with thresholds 10, 50 and 100, a score of 60 gives 1 and a
        // score of 5 gives -1.
        int index = -1;
        for (int i = 0; i < tiers.size(); i++) {
            if (score >= tiers.get(i).minScore()) index = i;
        }
        return index;
    }

    /** Payout for a score: that tier's tickets. */
    public int payoutFor(int score) {
        int index = tierIndex(score);
        return index < 0 ? 0 : tiers.get(index).tickets();
    }

    /** The tier a score is chasing, null at the top. */
    public ArcadeEconomy.@Nullable Tier nextTier(int score) {
        for (ArcadeEconomy.Tier tier : tiers) {
            // Returns the first tier above the score, which assumes the same ascending order.
            if (score < tier.minScore()) return tier;
        }
        return null;
    }

    /** Lower bound of the tier a score reached - 0 below the bottom rung. */
    public int reachedThreshold(int score) {
        int index = tierIndex(score);
        return index < 0 ? 0 : tiers.get(index).minScore();
    }

    public boolean isJackpot(int tierIndex) {
        return tierIndex == tiers.size() - 1;
    }

    public ArcadeEconomy.Tier topTier() {
        // Throws if the game has no tiers.
        return tiers.get(tiers.size() - 1);
    }

    /**
     * Sanity check for a client-reported score: negative scores are rejected,
     * Garden Defense and Block Stacker never pass, the rest ask their rules.
     */
    public boolean plausible(int score, long elapsedMs) {
        // Negative scores fail before any game's own rules are consulted.
        if (score < 0) return false;
        return switch (this) {
            case SNAKE -> SnakeRules.plausible(score, elapsedMs);
            case REACTION_RUSH -> ReactionRules.plausible(score, elapsedMs);
            case MOB_WHACK -> WhackRules.plausible(score, elapsedMs);
            case DUCK_HUNT -> DuckHuntRules.plausible(score, elapsedMs);
            case CREEPER_DEFUSE -> DefuseRules.plausible(score, elapsedMs);
            case MINECART_RUSH -> RushRules.plausible(score, elapsedMs);
            case BLOCK_DROP -> BlockDropRules.plausible(score, elapsedMs);
            case PEARL_PONG -> PongRules.plausible(score, elapsedMs);
            // Garden Defense and Block Stacker scores never pass here, whatever the score or
            // elapsed time.
            case GARDEN_DEFENSE -> false;
            case BLOCK_STACKER -> false;
            case FLAPPY_PHANTOM -> FlappyRules.plausible(score, elapsedMs);
            case BLOCK_SLAYER -> BlockSlayerRules.plausible(score, elapsedMs);
            case BEAR_SNIP -> BearSnipRules.plausible(score, elapsedMs);
            case BEELINE -> BeelineRules.plausible(score, elapsedMs);
        };
    }
}
