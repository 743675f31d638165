/*
 * Builds one block entity type per arcade machine or decoration, passes each to
 * class_2378.method_10230 with class_7923.field_41181 and a "minigamesarcade" id, and keeps the
 * returned value in a public constant. All the work is done by static field initializers, which
 * run top to bottom the first time the class is initialized. register() has an empty body and
 * exists so a caller can choose that moment. Each type comes from FabricBlockEntityTypeBuilder,
 * given a constructor reference and the ModBlocks or ModDecor block fields it is built for, so
 * those fields are read while this class initializes.
 */
package com.example;

import com.example.block.entity.AirHockeyBlockEntity;
import com.example.block.entity.ArcadeCabinetBlockEntity;
import com.example.block.entity.BlackjackBlockEntity;
import com.example.block.entity.BowlingLaneBlockEntity;
import com.example.block.entity.ClawMachineBlockEntity;
import com.example.block.entity.CoinPusherBlockEntity;
import com.example.block.entity.DanceMachineBlockEntity;
import com.example.block.entity.DiscoBallBlockEntity;
import com.example.block.entity.HoopMachineBlockEntity;
import com.example.block.entity.LeaderboardBlockEntity;
import com.example.block.entity.MiniJukeboxBlockEntity;
import com.example.block.entity.NeonSignBlockEntity;
import com.example.block.entity.PrizeShelfBlockEntity;
import com.example.block.entity.PrizeWheelBlockEntity;
import com.example.block.entity.RaceCabinetBlockEntity;
import com.example.block.entity.RouletteBlockEntity;
import com.example.block.entity.SkeeLaneBlockEntity;
import com.example.block.entity.SlotMachineBlockEntity;
import com.example.block.entity.StackerMachineBlockEntity;
import com.example.block.entity.WhackMachineBlockEntity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Holds only constants. The final modifier and the private constructor below stop it from being
 * subclassed or instantiated.
 */
public final class ModBlockEntities {
    /**
     * This is the only type built for several blocks. One ArcadeCabinetBlockEntity type, id
     * "arcade_cabinet", is built for five ModBlocks entries. A new cabinet variant would be
     * appended to this block list instead of getting a field of its own.
     */
    public static final class_2591<ArcadeCabinetBlockEntity> ARCADE_CABINET = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "arcade_cabinet"),
            FabricBlockEntityTypeBuilder.create(ArcadeCabinetBlockEntity::new,
                    ModBlocks.ARCADE_CABINET, ModBlocks.GOLDEN_CABINET,
                    ModBlocks.BLOCK_SLAYER_CABINET, ModBlocks.BEAR_SNIP_MACHINE,
                    ModBlocks.BEELINE_CABINET).build()
    );

    public static final class_2591<ClawMachineBlockEntity> CLAW_MACHINE = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "claw_machine"),
            FabricBlockEntityTypeBuilder.create(ClawMachineBlockEntity::new, ModBlocks.CLAW_MACHINE).build()
    );

    /**
     * Takes its block from ModDecor rather than ModBlocks, so ModDecor.PRIZE_SHELF must already
     * hold its block when this initializer runs. DISCO_BALL below depends on ModDecor in the same
     * way.
     */
    public static final class_2591<PrizeShelfBlockEntity> PRIZE_SHELF = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "prize_shelf"),
            FabricBlockEntityTypeBuilder.create(PrizeShelfBlockEntity::new, ModDecor.PRIZE_SHELF).build()
    );

    public static final class_2591<NeonSignBlockEntity> NEON_SIGN = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "neon_sign"),
            FabricBlockEntityTypeBuilder.create(NeonSignBlockEntity::new, ModBlocks.NEON_SIGN).build()
    );

    /**
     * The id path does not match the field name: this type is registered as "leaderboard_board".
     * Several later fields work the same way, so find a type by its id string, not by the
     * constant's name.
     */
    public static final class_2591<LeaderboardBlockEntity> LEADERBOARD = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "leaderboard_board"),
            FabricBlockEntityTypeBuilder.create(LeaderboardBlockEntity::new, ModBlocks.LEADERBOARD).build()
    );

    public static final class_2591<SkeeLaneBlockEntity> SKEE_LANE = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "skee_lane"),
            FabricBlockEntityTypeBuilder.create(SkeeLaneBlockEntity::new, ModBlocks.SKEE_BALL).build()
    );

    public static final class_2591<PrizeWheelBlockEntity> PRIZE_WHEEL = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "prize_wheel"),
            FabricBlockEntityTypeBuilder.create(PrizeWheelBlockEntity::new, ModBlocks.PRIZE_WHEEL).build()
    );

    /**
     * The id is "block_stacker" while the field and block are STACKER_MACHINE. Renaming the field
     * leaves the registration unchanged, but editing the string changes the key the type is
     * registered under.
     */
    public static final class_2591<StackerMachineBlockEntity> STACKER_MACHINE = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "block_stacker"),
            FabricBlockEntityTypeBuilder.create(StackerMachineBlockEntity::new, ModBlocks.STACKER_MACHINE).build()
    );

    public static final class_2591<HoopMachineBlockEntity> HOOP_MACHINE = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "hoop_shot"),
            FabricBlockEntityTypeBuilder.create(HoopMachineBlockEntity::new, ModBlocks.HOOP_SHOT).build()
    );

    public static final class_2591<MiniJukeboxBlockEntity> MINI_JUKEBOX = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "mini_jukebox"),
            FabricBlockEntityTypeBuilder.create(MiniJukeboxBlockEntity::new, ModBlocks.MINI_JUKEBOX).build()
    );

    public static final class_2591<BowlingLaneBlockEntity> BOWLING_LANE = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "bowling_alley"),
            FabricBlockEntityTypeBuilder.create(BowlingLaneBlockEntity::new, ModBlocks.BOWLING_ALLEY).build()
    );

    public static final class_2591<DanceMachineBlockEntity> DANCE_MACHINE = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "dance_dash"),
            FabricBlockEntityTypeBuilder.create(DanceMachineBlockEntity::new, ModBlocks.DANCE_DASH).build()
    );

    public static final class_2591<AirHockeyBlockEntity> AIR_HOCKEY = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "air_hockey_table"),
            FabricBlockEntityTypeBuilder.create(AirHockeyBlockEntity::new, ModBlocks.AIR_HOCKEY).build()
    );

    /**
     * Registered as "silverfish_smash" with WhackMachineBlockEntity and ModBlocks.WHACK_MACHINE.
     * The field, block and id names are independent, so renaming a machine means updating each one
     * by hand.
     */
    public static final class_2591<WhackMachineBlockEntity> WHACK_MACHINE = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "silverfish_smash"),
            FabricBlockEntityTypeBuilder.create(WhackMachineBlockEntity::new, ModBlocks.WHACK_MACHINE).build()
    );

    public static final class_2591<RaceCabinetBlockEntity> RACE_CABINET = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "pig_rush"),
            FabricBlockEntityTypeBuilder.create(RaceCabinetBlockEntity::new, ModBlocks.RACE_CABINET).build()
    );

    public static final class_2591<DiscoBallBlockEntity> DISCO_BALL = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "disco_ball"),
            FabricBlockEntityTypeBuilder.create(DiscoBallBlockEntity::new, ModDecor.DISCO_BALL).build()
    );

    public static final class_2591<CoinPusherBlockEntity> COIN_PUSHER = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "coin_pusher"),
            FabricBlockEntityTypeBuilder.create(CoinPusherBlockEntity::new, ModBlocks.COIN_PUSHER).build()
    );

    public static final class_2591<SlotMachineBlockEntity> SLOT_MACHINE = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "slot_machine"),
            FabricBlockEntityTypeBuilder.create(SlotMachineBlockEntity::new, ModBlocks.SLOT_MACHINE).build()
    );

    public static final class_2591<RouletteBlockEntity> ROULETTE = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "roulette_table"),
            FabricBlockEntityTypeBuilder.create(RouletteBlockEntity::new, ModBlocks.ROULETTE_TABLE).build()
    );

    /**
     * This is the last initializer in source order, so it runs after the nineteen above. If any
     * earlier call throws, class initialization fails and none of the constants, this one
     * included, can be used.
     */
    public static final class_2591<BlackjackBlockEntity> BLACKJACK = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("minigamesarcade", "blackjack_table"),
            FabricBlockEntityTypeBuilder.create(BlackjackBlockEntity::new, ModBlocks.BLACKJACK_TABLE).build()
    );

    /**
     * Private and empty so no instance is ever created.
     */
    private ModBlockEntities() {
    }

    /**
     * Calling this forces class initialization, which evaluates every field initializer above
     * once, in declaration order; later calls do nothing. Reading any constant would start the
     * same initialization, so this call only fixes when it happens, and it must come after the
     * ModBlocks and ModDecor blocks exist.
     */
    public static void register() {
        // Marker to ensure class initialization and registration.
    }
}
