// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
