// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.level.block;

/** A kind of block, known by its description id such as block.minecraft.stone. */
public record Block(String descriptionId) {
    public String m_7705_() { return descriptionId; }
}
