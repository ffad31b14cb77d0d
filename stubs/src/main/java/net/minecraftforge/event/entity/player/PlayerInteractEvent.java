// Stand-in for the Forge API: only what voidwatch and the console server call, written from the callers.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

public class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    private final BlockPos pos;

    public PlayerInteractEvent(ServerPlayer player, InteractionHand hand, BlockPos pos) {
        super(player);
        this.hand = hand;
        this.pos = pos;
    }

    public InteractionHand getHand() { return hand; }
    public BlockPos getPos() { return pos; }

    /** Posted for each hand when a player right-clicks a block; cancelling it stops the use. */
    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(ServerPlayer player, InteractionHand hand, BlockPos pos) { super(player, hand, pos); }
    }
}
