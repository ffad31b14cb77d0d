// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.inventory;

/** A screen of item slots. */
public class AbstractContainerMenu {
    /** Sends the changed slots to the player's client; the console has no client to send them to. */
    public void m_38946_() {}
}
