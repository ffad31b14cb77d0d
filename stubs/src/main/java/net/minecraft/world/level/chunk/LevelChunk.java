// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import java.util.HashMap;
import java.util.Map;

/** The blocks and block entities of one chunk; a block never set is air. */
public class LevelChunk {
    private final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public Map<BlockPos, BlockEntity> m_62954_() { return blockEntities; }

    public BlockState getBlockState(BlockPos pos) { return blockStates.getOrDefault(pos, BlockState.AIR); }

    public void setBlockState(BlockPos pos, BlockState state) {
        if (state.equals(BlockState.AIR)) blockStates.remove(pos);
        else blockStates.put(pos, state);
    }
}
