// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;

/** The header and footer of a player's tab list. */
public record ClientboundTabListPacket(Component header, Component footer) {}
