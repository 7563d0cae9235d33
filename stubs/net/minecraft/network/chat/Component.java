// Stand-in for Minecraft's text component: plain text.
package net.minecraft.network.chat;

/**
 * Components compare by identity only, unlike Minecraft's, which compare by content.
 */
public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component empty() {
        return new Component("");
    }

    public String getString() {
        return text;
    }
}
