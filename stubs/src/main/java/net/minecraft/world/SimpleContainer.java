// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A fixed number of item slots; every change calls m_6596_. */
public class SimpleContainer {
    private final List<ItemStack> items;

    public SimpleContainer(int size) {
        items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public ItemStack m_8020_(int slot) { return items.get(slot); }

    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        m_6596_();
    }

    /** Told of every change; a subclass overrides it to act on one. */
    public void m_6596_() {}
}
