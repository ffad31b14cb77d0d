// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

import java.util.UUID;

/** A living creature of the world; its name is its kind, such as zombie. */
public class Mob extends Entity {
    public Mob(ServerLevel level, String kind) {
        super(level, kind, UUID.randomUUID());
    }
}
