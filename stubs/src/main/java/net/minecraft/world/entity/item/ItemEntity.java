// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.entity.item;

import net.minecraft.world.item.ItemStack;

/** A stack lying on the ground. */
public class ItemEntity {
    private final ItemStack stack;

    public ItemEntity(ItemStack stack) { this.stack = stack; }

    public ItemStack m_32055_() { return stack; }
}
