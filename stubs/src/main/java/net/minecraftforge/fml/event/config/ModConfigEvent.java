// Stand-in for the Forge API: only what voidwatch and the console server call, written from the callers.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus once a config has been loaded from its file, and again on each reload. */
public class ModConfigEvent extends Event {}
