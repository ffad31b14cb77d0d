// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.tags;

/** The name of an item tag, such as forge:gems. */
public record TagKey(String location) {}
