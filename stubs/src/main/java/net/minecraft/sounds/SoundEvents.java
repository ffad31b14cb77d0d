// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.sounds;

import java.util.function.Supplier;

public class SoundEvents {
    /** The bell. */
    public static final Supplier<SoundEvent> f_12210_ = () -> new SoundEvent("minecraft:block.bell.use");
}
