// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    GameType gameType = GameType.SURVIVAL;

    public GameType m_9290_() { return gameType; }
}
