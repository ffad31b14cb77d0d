// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() { return item; }
    public int m_41613_() { return count; }
    public boolean m_41619_() { return item == Items.AIR || count <= 0; }
    /** Same item and count; two empty stacks match. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        return a.m_41619_() && b.m_41619_() || a.count == b.count && a.item.getId().equals(b.item.getId());
    }

    public ItemStack m_41777_() { return m_41619_() ? EMPTY : new ItemStack(item, count); }
    public Component m_41786_() { return Component.m_237113_(item.getId()); }
    public boolean m_204117_(TagKey tag) { return item.hasTag(tag); }

    @Override
    public String toString() { return m_41619_() ? "empty" : count + " " + item.getId(); }
}
