// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {
    public static final BlockState AIR = new BlockState(new Block("block.minecraft.air"));

    public Block m_60734_() { return block; }
}
