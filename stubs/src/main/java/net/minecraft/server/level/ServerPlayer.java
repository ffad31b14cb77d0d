// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** A player on the server. What reaches the person behind it prints on the console. */
public class ServerPlayer extends Entity {
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    /** The player's own inventory screen. */
    public final AbstractContainerMenu f_36095_ = new AbstractContainerMenu();
    /** The screen the player has open. */
    public AbstractContainerMenu containerMenu = f_36095_;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final int permissionLevel;
    private float health = 20;

    public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
        // An offline-mode UUID: the same name always gets the same one.
        super(level, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel m_284548_() { return level; }
    public Inventory m_150109_() { return inventory; }
    public FoodData m_36324_() { return foodData; }
    public float m_21223_() { return health; }
    /**
     * Always 20, while Minecraft reads the max-health attribute, which modifiers can change.
     */
    public float m_21233_() { return 20; }
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(m_7755_().getString(), permissionLevel, this);
    }

    public boolean m_143403_(GameType gameType) {
        boolean changed = f_8941_.gameType != gameType;
        f_8941_.gameType = gameType;
        return changed;
    }

    /**
     * This always replaces a running effect of the same kind and returns true, whereas Minecraft
     * merges it with the running one and can refuse it.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.effect(), effect);
        return true;
    }

    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }

    /** Moves the player, into another world too. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != this.level) {
            this.level.removeEntity(this);
            level.addFreshEntity(this);
            this.level = level;
        }
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void m_213846_(Component message) {
        System.out.println("[to " + m_7755_().getString() + "] " + message);
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[sound → " + m_7755_().getString() + "] " + sound.location() + " (" + source + ", volume " + volume + ", pitch " + pitch + ")");
    }

    /**
     * This just swaps the screen; Minecraft closes the open one first and assigns a container id.
     */
    public void openMenu(AbstractContainerMenu menu, Component title) {
        containerMenu = menu;
        System.out.println("[screen → " + m_7755_().getString() + "] " + title.getString());
    }
}
