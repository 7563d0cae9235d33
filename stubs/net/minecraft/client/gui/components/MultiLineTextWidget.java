// Stand-in for Minecraft's text label; only the colour is kept, the layout setters change nothing here.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class MultiLineTextWidget extends AbstractWidget {
    private int color = 0xFFFFFF;

    public MultiLineTextWidget(int x, int y, Component message, Font font) {
        // Width and height are zero, so mouseClicked never reports a hit; Minecraft sizes the
        // widget to its text.
        super(x, y, 0, 0, message);
    }

    public MultiLineTextWidget setMaxWidth(int maxWidth) {
        return this;
    }

    public MultiLineTextWidget setMaxRows(int maxRows) {
        return this;
    }

    public MultiLineTextWidget setCentered(boolean centered) {
        return this;
    }

    public MultiLineTextWidget setColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(null, getMessage(), getX(), getY(), color);
    }
}
