// Stand-in for Minecraft's slider: a click sets the value from the pointer's position.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    @Override
    protected void onClick(MouseButtonEvent event) {
        // This uses the full width and never calls updateMessage; Minecraft insets the slider 4
        // pixels on each side.
        value = Math.max(0.0D, Math.min(1.0D, (event.x() - getX()) / getWidth()));
        applyValue();
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();
}
