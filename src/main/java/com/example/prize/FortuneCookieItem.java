package com.example.prize;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

/**
 * A fortune cookie: eating it gives a {@link FortunePaperItem} with a random fortune.
 */
public class FortuneCookieItem extends NoveltyItem {
    public FortuneCookieItem(class_1792.class_1793 p) {
        super(p);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 entity) {
        class_1799 left = super.method_7861(stack, level, entity);
        // The paper is rolled on the server only, so each cookie holds exactly one fortune.
        if (level instanceof class_3218 server && entity instanceof class_1657 player) {
            player.method_31548().method_7398(FortunePaperItem.of(FortunePaperItem.Fortune.random(server.method_8409())));
        }
        return left;
    }
}
