// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import java.util.function.Supplier;

/** Who runs a command: the console, or a player typing in chat. */
public class CommandSourceStack {
    private final String name;
    private final int permissionLevel;
    private final Entity entity;

    public CommandSourceStack(String name, int permissionLevel, Entity entity) {
        this.name = name;
        this.permissionLevel = permissionLevel;
        this.entity = entity;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public Entity m_81373_() { return entity; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** A reply: to the player's chat, or on the console. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        if (entity instanceof ServerPlayer player) player.m_213846_(message.get());
        else System.out.println("[to " + name + "] " + message.get());
    }
}
