// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.server.network;

import net.minecraft.network.protocol.game.ClientboundTabListPacket;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection: what is sent through it prints on the console. */
public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    /** The round trip in ms; a player on this console has no network, so it stays 0. */
    private int latency;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void m_9829_(ClientboundTabListPacket packet) {
        System.out.println("[tab → " + player.m_7755_().getString() + "] " + packet.header().getString().strip()
                + " | " + packet.footer().getString().strip());
    }
}
