// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** How to build a screen's menu, and the screen's title. */
public record SimpleMenuProvider(MenuConstructor menuConstructor, Component title) {}
