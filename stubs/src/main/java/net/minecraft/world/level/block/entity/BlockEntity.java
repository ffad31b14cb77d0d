// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** The data a block keeps beside its state, such as a chest's items. */
public class BlockEntity {
    private final BlockPos pos;

    public BlockEntity(BlockPos pos) { this.pos = pos; }

    public BlockPos getBlockPos() { return pos; }
}
