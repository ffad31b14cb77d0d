// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.sounds;

public record SoundEvent(String location) {}
