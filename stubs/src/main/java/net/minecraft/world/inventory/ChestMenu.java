// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

/** A chest screen showing the slots of a container. */
public class ChestMenu extends AbstractContainerMenu {
    private final SimpleContainer container;

    public ChestMenu(MenuType type, int id, Inventory playerInventory, SimpleContainer container, int rows) {
        this.container = container;
    }

    public SimpleContainer getContainer() { return container; }
}
