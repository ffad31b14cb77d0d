// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

/** A chat text with its style; toString shows both, as the console prints them. */
public class Component {
    private final String text;
    private final Style style;

    private Component(String text, Style style) {
        this.text = text;
        this.style = style;
    }

    public static Component m_237113_(String text) {
        return new Component(text, Style.EMPTY);
    }

    public Component m_130938_(UnaryOperator<Style> styler) {
        return new Component(text, styler.apply(style));
    }

    public String getString() { return text; }

    @Override
    public String toString() { return text + style; }
}
