// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A block entity holding item slots. */
public class RandomizableContainerBlockEntity extends BlockEntity {
    private final List<ItemStack> items;

    public RandomizableContainerBlockEntity(BlockPos pos, int size) {
        super(pos);
        items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public int m_6643_() { return items.size(); }
    public ItemStack m_8020_(int slot) { return items.get(slot); }
    public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }
}
