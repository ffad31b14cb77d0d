// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.server.players;

import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players)
            if (player.m_7755_().getString().equalsIgnoreCase(name)) return player;
        return null;
    }
}
