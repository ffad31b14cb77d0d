// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.effect;

/** An effect on an entity, for a number of ticks. */
public record MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {}
