// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {
    /** f_130831_ shows a text. */
    public enum Action { f_130831_ }
}
