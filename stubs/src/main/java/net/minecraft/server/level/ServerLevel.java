// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A world: its entities, players among them, and the chunks that something was put in. */
public class ServerLevel {
    private final ResourceKey dimension;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    public ServerLevel(ResourceKey dimension) { this.dimension = dimension; }

    public ResourceKey m_46472_() { return dimension; }

    public Iterable<Entity> m_8583_() { return entities; }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) if (entity instanceof ServerPlayer player) players.add(player);
        return players;
    }

    public void addFreshEntity(Entity entity) { entities.add(entity); }
    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** True only for a chunk that exists. */
    public boolean m_7232_(int chunkX, int chunkZ) { return chunks.containsKey(key(chunkX, chunkZ)); }

    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(key(chunkX, chunkZ), k -> new LevelChunk());
    }

    public BlockState m_8055_(BlockPos pos) {
        LevelChunk chunk = chunks.get(key(pos));
        return chunk == null ? BlockState.AIR : chunk.getBlockState(pos);
    }

    public BlockEntity m_7702_(BlockPos pos) {
        LevelChunk chunk = chunks.get(key(pos));
        return chunk == null ? null : chunk.m_62954_().get(pos);
    }

    /** Sets the block (BlockState.AIR removes it); the block entity that stood there goes with it. */
    public void setBlock(BlockPos pos, BlockState state) {
        LevelChunk chunk = chunkAt(pos);
        chunk.setBlockState(pos, state);
        chunk.m_62954_().remove(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        chunkAt(blockEntity.getBlockPos()).m_62954_().put(blockEntity.getBlockPos(), blockEntity);
    }

    private LevelChunk chunkAt(BlockPos pos) {
        return chunks.computeIfAbsent(key(pos), k -> new LevelChunk());
    }

    private static long key(BlockPos pos) {
        ChunkPos at = new ChunkPos(pos);
        return key(at.f_45578_, at.f_45579_);
    }

    private static long key(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }
}
