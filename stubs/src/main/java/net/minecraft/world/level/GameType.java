// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.level;

import java.util.Locale;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    /** The name as shown in chat: survival, spectator, … */
    public String m_46405_() { return name().toLowerCase(Locale.ROOT); }
}
