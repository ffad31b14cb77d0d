// Stand-in for the Forge API: only what voidwatch and the console server call, written from the callers.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

/** A block about to change by an entity's hand; the state is the block broken or placed. */
public class BlockEvent extends Event {
    private final BlockPos pos;
    private final BlockState state;
    protected final Entity entity;

    public BlockEvent(BlockPos pos, BlockState state, Entity entity) {
        this.pos = pos;
        this.state = state;
        this.entity = entity;
    }

    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }

    public static class BreakEvent extends BlockEvent {
        public BreakEvent(BlockPos pos, BlockState state, Entity player) { super(pos, state, player); }

        public Entity getPlayer() { return entity; }
    }

    public static class EntityPlaceEvent extends BlockEvent {
        public EntityPlaceEvent(BlockPos pos, BlockState state, Entity entity) { super(pos, state, entity); }

        public Entity getEntity() { return entity; }
    }
}
