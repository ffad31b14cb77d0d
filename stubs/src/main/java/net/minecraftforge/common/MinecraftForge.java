// Stand-in for the Forge API: only what voidwatch and the console server call, written from the callers.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game's bus: commands, players, blocks, ticks. */
    public static final IEventBus EVENT_BUS = new IEventBus();
}
