// Stand-in for the Forge API: only what voidwatch and the console server call, written from the callers.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** A config that a mod registered: its spec and the file name the host loads it from. */
public record ModConfig(Type type, ForgeConfigSpec spec, String fileName) {
    public enum Type { COMMON, CLIENT, SERVER }
}
