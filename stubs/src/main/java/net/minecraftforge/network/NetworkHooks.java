// Stand-in for the Forge API: only what voidwatch and the console server call, written from the callers.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;

public class NetworkHooks {
    /** Builds the menu the provider describes and opens it as the player's screen. */
    public static void openScreen(ServerPlayer player, SimpleMenuProvider provider) {
        player.openMenu(provider.menuConstructor().createMenu(1, player.m_150109_(), player), provider.title());
    }
}
