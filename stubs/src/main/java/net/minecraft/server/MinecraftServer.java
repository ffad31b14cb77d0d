// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

import java.util.ArrayList;
import java.util.List;

/** The server: its worlds, starting with the overworld, and the players online. */
public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList();
    private final int maxPlayers;

    public MinecraftServer(int maxPlayers) {
        this.maxPlayers = maxPlayers;
        levels.add(new ServerLevel(new ResourceKey(new ResourceLocation("minecraft", "overworld"))));
    }

    public int m_7416_() { return playerList.m_11314_().size(); }
    public int m_7418_() { return maxPlayers; }
    public List<ServerLevel> m_129785_() { return levels; }
    public PlayerList m_6846_() { return playerList; }
    public ServerLevel overworld() { return levels.get(0); }
}
