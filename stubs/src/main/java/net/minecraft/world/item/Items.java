// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.item;

import net.minecraftforge.common.Tags;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** A few known items with their tags; byId makes any other id a plain item. */
public class Items {
    public static final Item AIR = new Item("air");
    public static final Item DIAMOND = new Item("diamond", Tags.Items.GEMS);
    public static final Item IRON_INGOT = new Item("iron_ingot", Tags.Items.INGOTS);
    public static final Item IRON_BLOCK = new Item("iron_block", Tags.Items.STORAGE_BLOCKS);
    /** The one item that voidwatch names outright; the console knows it by this id. */
    public static final Item f_42419_ = new Item("f_42419_");

    private static final Map<String, Item> KNOWN = Stream.of(AIR, DIAMOND, IRON_INGOT, IRON_BLOCK, f_42419_)
            .collect(Collectors.toMap(Item::getId, Function.identity()));

    public static Item byId(String id) {
        String path = id.startsWith("minecraft:") ? id.substring("minecraft:".length()) : id;
        return KNOWN.getOrDefault(path, new Item(path));
    }
}
