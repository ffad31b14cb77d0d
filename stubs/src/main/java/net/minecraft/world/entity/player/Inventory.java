// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 36 main slots (0–8 the hot bar), then 4 armour slots (36–39) and the off-hand (40). */
public class Inventory {
    public final List<ItemStack> items = slots(36);
    public final List<ItemStack> f_35975_ = slots(4);
    public final List<ItemStack> f_35976_ = slots(1);
    private final List<List<ItemStack>> compartments = List.of(items, f_35975_, f_35976_);

    private static List<ItemStack> slots(int size) {
        return new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public int m_6643_() { return 41; }

    public ItemStack m_8020_(int slot) {
        for (List<ItemStack> compartment : compartments) {
            if (slot < compartment.size()) return compartment.get(slot);
            slot -= compartment.size();
        }
        return ItemStack.EMPTY;
    }

    public void m_6836_(int slot, ItemStack stack) {
        for (List<ItemStack> compartment : compartments) {
            if (slot < compartment.size()) {
                compartment.set(slot, stack);
                return;
            }
            slot -= compartment.size();
        }
    }

    /** The first empty main slot, or -1. */
    public int m_36062_() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).m_41619_()) return i;
        return -1;
    }

    /** The first main slot holding the same item with room left (64 to a stack), or -1. */
    public int m_36050_(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) {
            ItemStack held = items.get(i);
            if (!held.m_41619_() && held.m_41613_() < 64 && held.m_41720_().getId().equals(stack.m_41720_().getId())) return i;
        }
        return -1;
    }

    /** Tops up a stack of the same item, else fills the first empty main slot; false when some is left over. */
    public boolean add(ItemStack stack) {
        int slot = m_36050_(stack);
        if (slot == -1) slot = m_36062_();
        if (slot == -1) return false;
        int total = items.get(slot).m_41613_() + stack.m_41613_();
        items.set(slot, new ItemStack(stack.m_41720_(), Math.min(64, total)));
        return total <= 64 || add(new ItemStack(stack.m_41720_(), total - 64));
    }
}
