/* Stand-in for the host: Minecraft 1.20.1's sound.SoundEvents (intermediary class_3417). Not the real game. */
package net.minecraft;

/** Vanilla sounds the mod uses, registered under their vanilla ids. */
public class class_3417 {
    /**
     * This stub declares and registers only these sounds, the ones the mod uses, while Minecraft's
     * SoundEvents registers every vanilla sound, so any other vanilla sound id is absent from the
     * sound registry here.
     */
    public static final class_3414 field_14574 = register("block.stone.place");
    public static final class_3414 field_14581 = register("item.armor.equip_leather");
    public static final class_3414 field_14601 = register("entity.chicken.hurt");
    public static final class_3414 field_14604 = register("entity.panda.ambient");
    public static final class_6880.class_6883<class_3414> field_14622 = registerReference("block.note_block.pling");
    public static final class_3414 field_14627 = register("entity.experience_orb.pickup");
    public static final class_3414 field_14628 = register("block.wool.hit");
    public static final class_3414 field_14658 = register("block.stone.hit");
    public static final class_3414 field_14693 = register("entity.rabbit.ambient");
    public static final class_3414 field_14694 = register("entity.slime.jump_small");
    public static final class_3414 field_14699 = register("block.wooden_button.click_on");
    public static final class_3414 field_14709 = register("entity.player.levelup");
    public static final class_3414 field_14718 = register("block.wood.place");
    public static final class_6880.class_6883<class_3414> field_14725 = registerReference("block.note_block.chime");
    public static final class_3414 field_14762 = register("block.comparator.click");
    public static final class_3414 field_14800 = register("entity.firework_rocket.twinkle");
    public static final class_3414 field_14808 = register("block.wood.hit");
    public static final class_3414 field_14833 = register("block.anvil.land");
    public static final class_3414 field_14834 = register("item.bucket.empty");
    public static final class_3414 field_14871 = register("entity.chicken.ambient");
    public static final class_3414 field_14962 = register("block.lever.click");
    public static final class_3414 field_14975 = register("entity.sheep.shear");
    public static final class_6880.class_6883<class_3414> field_15015 = registerReference("ui.button.click");
    public static final class_3414 field_15026 = register("block.stone.break");
    public static final class_3414 field_15053 = register("block.wood.step");
    public static final class_3414 field_15065 = register("block.bubble_column.bubble_pop");
    public static final class_3414 field_15082 = register("block.iron_trapdoor.open");
    public static final class_3414 field_15095 = register("entity.slime.squish");
    public static final class_3414 field_15131 = register("block.iron_trapdoor.close");
    public static final class_3414 field_15134 = register("block.piston.extend");
    public static final class_3414 field_15148 = register("entity.slime.squish_small");
    public static final class_3414 field_15164 = register("entity.rabbit.hurt");
    public static final class_3414 field_15188 = register("entity.firework_rocket.large_blast");
    public static final class_3414 field_15197 = register("entity.item.pickup");
    public static final class_6880.class_6883<class_3414> field_15204 = registerReference("block.note_block.hat");
    public static final class_3414 field_15210 = register("entity.ender_eye.death");
    public static final class_3414 field_15219 = register("entity.chicken.egg");
    public static final class_3414 field_15226 = register("block.wool.place");
    public static final class_3414 field_15228 = register("block.piston.contract");
    public static final class_3414 field_17481 = register("item.book.page_turn");
    public static final class_3414 field_17484 = register("ui.cartography_table.take_result");
    public static final class_6880.class_6883<class_3414> field_18310 = registerReference("block.note_block.didgeridoo");
    public static final class_6880.class_6883<class_3414> field_18311 = registerReference("block.note_block.bit");
    public static final class_3414 field_20614 = register("entity.generic.eat");
    public static final class_3414 field_20677 = register("entity.villager.work_librarian");
    public static final class_3414 field_24062 = register("block.chain.hit");
    public static final class_3414 field_26980 = register("block.amethyst_block.chime");
    public static final class_3414 field_28391 = register("item.dye.use");
    public static final class_3414 field_43154 = register("block.amethyst_block.resonate");
    public static final class_3414 field_43155 = register("item.brush.brushing.generic");

    private static class_3414 register(String id) {
        class_2960 key = new class_2960(id);
        return class_2378.method_10230(class_7923.field_41172, key, class_3414.method_47908(key));
    }

    private static class_6880.class_6883<class_3414> registerReference(String id) {
        class_2960 key = new class_2960(id);
        return class_2378.method_47985(class_7923.field_41172, key, class_3414.method_47908(key));
    }
}
