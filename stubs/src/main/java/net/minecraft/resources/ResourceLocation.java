// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public String m_135815_() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }
}
