/*
 * Registers the three arcade entity types in the entity registry under the minigamesarcade
 * namespace. Registration happens in the static field initializers when the class is first loaded.
 * The two balls share size, spawn group and the fire-immune and non-summonable flags and differ
 * only in tracking range, while the seat is smaller, tracked farther with a slower update
 * interval, and not fire-immune.
 */
package com.example.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModEntities {
    public static final class_5321<class_1299<?>> SKEE_BALL_KEY =
            class_5321.method_29179(class_7924.field_41266, new class_2960("minigamesarcade", "skee_ball"));

    /**
     * Factory goes through the (type, world) constructor; the builder sets a 0.25 hitbox, a
     * tracking range of 4 chunks, updates every 20 ticks, fire immunity and no summoning.
     */
    public static final class_1299<SkeeBallEntity> SKEE_BALL = class_2378.method_39197(
            class_7923.field_41177,
            SKEE_BALL_KEY,
            class_1299.class_1300.method_5903(SkeeBallEntity::new, class_1311.field_17715)
                    .method_17687(0.25f, 0.25f)
                    .method_27299(4)
                    .method_27300(20)
                    .method_5904()
                    .method_5901()
                    .method_5905(SKEE_BALL_KEY.method_29177().toString())
    );

    public static final class_5321<class_1299<?>> HOOP_BALL_KEY =
            class_5321.method_29179(class_7924.field_41266, new class_2960("minigamesarcade", "hoop_ball"));

    public static final class_1299<HoopBallEntity> HOOP_BALL = class_2378.method_39197(
            class_7923.field_41177,
            HOOP_BALL_KEY,
            class_1299.class_1300.method_5903(HoopBallEntity::new, class_1311.field_17715)
                    .method_17687(0.25f, 0.25f)
                    .method_27299(6)
                    .method_27300(20)
                    .method_5904()
                    .method_5901()
                    .method_5905(HOOP_BALL_KEY.method_29177().toString())
    );

    public static final class_5321<class_1299<?>> SEAT_KEY =
            class_5321.method_29179(class_7924.field_41266, new class_2960("minigamesarcade", "seat"));

    public static final class_1299<SeatEntity> SEAT = class_2378.method_39197(
            class_7923.field_41177,
            SEAT_KEY,
            class_1299.class_1300.method_5903(SeatEntity::new, class_1311.field_17715)
                    .method_17687(0.2f, 0.2f)
                    .method_27299(8)
                    .method_27300(100)
                    .method_5901()
                    .method_5905(SEAT_KEY.method_29177().toString())
    );

    private ModEntities() {
    }

    /**
     * Left empty on purpose: calling it loads the class, which runs the static registrations
     * above.
     */
    public static void register() {
    }
}
