// Stand-in for Minecraft's text field: value, hint, max length, responder; typed characters and backspace.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint = Component.empty();
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (responder != null) {
            responder.accept(this.value);
        }
    }

    public String getValue() {
        return value;
    }

    public void setMaxLength(int maxLength) {
        // A lower limit leaves a longer current value unchanged; Minecraft cuts that value down.
        this.maxLength = maxLength;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public boolean charTyped(char character) {
        if (!isFocused()) {
            return false;
        }
        // The character is appended at the end, with no cursor and no character filter.
        setValue(value + character);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Backspace is the only key handled, and it always removes the last character.
        if (!isFocused() || event.key() != GLFW.GLFW_KEY_BACKSPACE) {
            return false;
        }
        if (!value.isEmpty()) {
            setValue(value.substring(0, value.length() - 1));
        }
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(null, value.isEmpty() ? hint : Component.literal(value), getX(), getY(), 0xFFFFFF);
    }
}
