/*
 * Static DataComponentType constants that map each component onto existing compound fields of a
 * class_1799, through hand-written reader and writer pairs. Most writers treat null as removal of
 * their key. CUSTOM_DATA and ENTITY_DATA copy on both read and write, so a caller's CustomData
 * never shares a compound with the stack. Lore, color and MapColor share the display sub-compound,
 * and each touches only its own key there.
 */
package com.example.compat.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1813;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;

/**
 * The component types the item layer reads, backed by the stack's compound keys.
 */
public final class DataComponents {

    private DataComponents() {}

    /**
     * CUSTOM_NAME and ITEM_NAME read, write and clear the same stored name, so setting one
     * replaces the other and both read back whichever was written last.
     */
    public static final DataComponentType<class_2561> CUSTOM_NAME =
            DataComponentType.of(s -> s.method_7938() ? s.method_7964() : null, (s, v) -> {
                if (v == null) {
                    s.method_7925();
                } else {
                    s.method_7977(v);
                }
            });

    /**
     * Item name, stored as a non-italic custom name.
     */
    public static final DataComponentType<class_2561> ITEM_NAME =
            DataComponentType.of(s -> s.method_7938() ? s.method_7964() : null, (s, v) -> {
                if (v == null) {
                    s.method_7925();
                } else {
                    s.method_7977(v.method_27661().method_27694(style -> style.method_10978(false)));
                }
            });

    private static final String CUSTOM_KEY = "minigamesarcade_data";
	
    public static final DataComponentType<CustomData> CUSTOM_DATA = DataComponentType.of(
            s -> {
                // The stored compound is copied into a new CustomData, so mutating getUnsafe() on
                // the result leaves the stack unchanged until set is called.
                class_2487 tag = s.method_7941(CUSTOM_KEY);
                return tag == null ? null : CustomData.of(tag);
            },
			(s, v) -> {
				if (v == null) {
					s.method_7983(CUSTOM_KEY);
				} else {
					// copyTag stores a separate compound, so later edits to v's backing tag do not
					// reach the stack.
					s.method_7948().method_10566(CUSTOM_KEY, v.copyTag());
				}
			});

    /**
     * Entity data, backed by the {@code EntityTag} compound.
     */
    public static final DataComponentType<CustomData> ENTITY_DATA = DataComponentType.of(
			s -> {
				class_2487 tag = s.method_7941("EntityTag");
				return tag == null ? null : CustomData.of(tag);
			},
			(s, v) -> {
				if (v == null) {
					s.method_7983("EntityTag");
				} else {
					// Follows the same copy-on-read and copy-on-write rule as CUSTOM_DATA, under
					// the EntityTag key.
					s.method_7948().method_10566("EntityTag", v.copyTag());
				}
			});

    public static final DataComponentType<ItemLore> LORE =
            DataComponentType.of(s -> {
                class_2487 display = s.method_7941("display");
                if (display == null || !display.method_10573("Lore", 9)) {
                    return null;
                }
                class_2499 list = display.method_10554("Lore", 8);
                List<class_2561> lines = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Entries for which method_10877 returns null are dropped, so the lore can
                    // come back shorter than the stored list; three entries with one unparsable
                    // give two lines.
                    class_2561 line = class_2561.class_2562.method_10877(list.method_10608(i));
                    if (line != null) {
						lines.add(line);
					}
				}
                return new ItemLore(lines);
            }, (s, v) -> {
                if (v == null) {
                    // Clearing removes only Lore; the display compound and its color and MapColor
                    // keys stay.
                    class_2487 display = s.method_7941("display");
                    if (display != null) {
						display.method_10551("Lore");
					}
					return;
                }
                class_2499 list = new class_2499();
                for (class_2561 line : v.lines()) {
					list.add(class_2519.method_23256(class_2561.class_2562.method_10867(line)));
				}
                // Each line is serialized to a string and wrapped, and the new list replaces any
                // previous Lore entirely.
                s.method_7911("display").method_10566("Lore", list);
            });

    /**
     * Leather color is a bare {@code display.color} int; {@code showInTooltip} is always read as true.
     */
    public static final DataComponentType<DyedItemColor> DYED_COLOR =
            DataComponentType.of(s -> {
                class_2487 display = s.method_7941("display");
                // A color key that fails the method_10573 check with 99 makes the component read
                // as null.
                return display != null && display.method_10573("color", 99)
                        ? new DyedItemColor(display.method_10550("color"), true)
                        : null;
            }, (s, v) -> {
                if (v == null) {
                    class_2487 display = s.method_7941("display");
                    if (display != null) {
						display.method_10551("color");
					}
					return;
                }
                // The rgb is stored as given and showInTooltip is dropped on write.
                s.method_7911("display").method_10569("color", v.rgb());
            });

    /**
     * map_id codec into the bare {@code map} root id field.
     */
    public static final DataComponentType<MapId> MAP_ID = DataComponentType.of(s -> {
        class_2487 tag = s.method_7969();
        // The map id sits in the stack's root compound, not under display like the colors.
        return tag != null && tag.method_10573("map", 99) ? new MapId(tag.method_10550("map")) : null;
    }, (s, v) -> {
        if (v == null) {
            s.method_7983("map");
        } else {
            // Only the int id is written; MapId.key() is derived from it and is not stored.
            s.method_7948().method_10569("map", v.id());
        }
    });

    /**
     * map_color codec into {@code display.MapColor} (an int rgb).
     */
    public static final DataComponentType<MapItemColor> MAP_COLOR =
            DataComponentType.of(s -> {
                class_2487 display = s.method_7941("display");
                return display != null && display.method_10573("MapColor", 99)
                        ? new MapItemColor(display.method_10550("MapColor"))
                        : null;
            }, (s, v) -> {
                if (v == null) {
                    class_2487 display = s.method_7941("display");
                    if (display != null) {
						display.method_10551("MapColor");
					}
					return;
                }
                s.method_7911("display").method_10569("MapColor", v.rgb());
            });

    /**
     * block_state codec onto the raw {@code BlockStateTag} sub-compound.
     */
    public static final DataComponentType<class_2487> BLOCK_STATE =
            DataComponentType.of(s -> s.method_7941("BlockStateTag"), (s, v) -> {
                if (v == null) {
                    s.method_7983("BlockStateTag");
                } else {
                    // The write stores a copy made by method_10553, but the reader returns the
                    // stack's own sub-compound, so edits to a read value change the stack
                    // directly.
                    s.method_7948().method_10566("BlockStateTag", v.method_10553());
                }
            });

    /**
     * Read-only: true when the item is a {@code class_1813}; writes are ignored.
     */
    public static final DataComponentType<Boolean> JUKEBOX_PLAYABLE =
            DataComponentType.of(s -> s.method_7909() instanceof class_1813 ? Boolean.TRUE : null, (s, v) -> {});
}
