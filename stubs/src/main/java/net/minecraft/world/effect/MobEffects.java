// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.effect;

public class MobEffects {
    /** Invisibility. */
    public static final MobEffect f_19611_ = new MobEffect("invisibility");
}
