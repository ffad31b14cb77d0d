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

    /** Puts the stack into the first empty main slot; false when there is none. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).m_41619_()) continue;
            items.set(i, stack);
            return true;
        }
        return false;
    }
}
