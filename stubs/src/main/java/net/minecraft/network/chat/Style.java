// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.network.chat;

public record Style(ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null);

    public Style m_131142_(ClickEvent event) { return new Style(event, hoverEvent); }
    public Style m_131144_(HoverEvent event) { return new Style(clickEvent, event); }

    @Override
    public String toString() {
        return (clickEvent == null ? "" : "  [click " + clickEvent.action() + ": " + clickEvent.value() + "]")
                + (hoverEvent == null ? "" : "  [hover: " + hoverEvent.value().getString() + "]");
    }
}
