// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.resources;

/** The name of a world (a dimension). */
public record ResourceKey(ResourceLocation location) {
    public ResourceLocation m_135782_() { return location; }
}
