// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.inventory;

public class MenuType {
    /** A chest screen of 9 × 5 slots. */
    public static final MenuType f_39961_ = new MenuType();
}
