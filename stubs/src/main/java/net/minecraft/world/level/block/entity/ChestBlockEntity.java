// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** A chest: 27 slots. */
public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    public ChestBlockEntity(BlockPos pos) { super(pos, 27); }
}
