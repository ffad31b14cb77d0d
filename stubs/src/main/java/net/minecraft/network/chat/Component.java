// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/** A chat text with its style; toString shows both, as the console prints them. */
public class Component {
    private final String text;
    private Style style;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, Style style) {
        this.text = text;
        this.style = style;
    }

    public static Component m_237113_(String text) {
        return new Component(text, Style.EMPTY);
    }

    public Component m_130938_(UnaryOperator<Style> styler) {
        style = styler.apply(style);
        return this;
    }

    /** Adds a text after this one, with a style of its own. */
    public Component m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() { return text; }

    @Override
    public String toString() {
        StringBuilder all = new StringBuilder(text).append(style);
        siblings.forEach(all::append);
        return all.toString();
    }
}
