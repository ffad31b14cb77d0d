// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import java.util.UUID;

public class Entity {
    private final String name;
    private final UUID uuid;
    protected ServerLevel level;
    protected double x, y, z;
    protected float yRot, xRot;
    private boolean invisible;

    public Entity(ServerLevel level, String name, UUID uuid) {
        this.level = level;
        this.name = name;
        this.uuid = uuid;
    }

    public UUID m_20148_() { return uuid; }
    public Component m_7755_() { return Component.m_237113_(name); }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }

    /**
     * This only stores the coordinates; Minecraft's setPos also moves the bounding box and the
     * cached block and chunk positions.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The block the entity stands in. */
    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public ChunkPos m_146902_() { return new ChunkPos(m_20183_()); }

    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    public boolean isInvisible() { return invisible; }
}
