// Stand-in for the Forge API: only what voidwatch and the console server call, written from the callers.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }

    /** Posted before a player breaks a block; the state is the block being broken. */
    public static class BreakEvent extends BlockEvent {
        private final Entity player;

        public BreakEvent(BlockPos pos, BlockState state, Entity player) {
            super(pos, state);
            this.player = player;
        }

        public Entity getPlayer() { return player; }
    }

    /** Posted before an entity places a block; the state is the block being placed. */
    public static class EntityPlaceEvent extends BlockEvent {
        private final Entity entity;

        public EntityPlaceEvent(BlockPos pos, BlockState state, Entity entity) {
            super(pos, state);
            this.entity = entity;
        }

        public Entity getEntity() { return entity; }
    }
}
