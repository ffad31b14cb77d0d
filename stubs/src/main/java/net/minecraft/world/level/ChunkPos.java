// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** The 16 × 16 column of blocks a position lies in. */
public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(BlockPos pos) {
        f_45578_ = pos.m_123341_() >> 4;
        f_45579_ = pos.m_123343_() >> 4;
    }
}
