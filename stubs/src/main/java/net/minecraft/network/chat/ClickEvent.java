// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action { OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND }
}
