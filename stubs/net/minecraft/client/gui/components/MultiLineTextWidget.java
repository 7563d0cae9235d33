// Stand-in for Minecraft's text label; the layout setters change nothing here.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class MultiLineTextWidget extends AbstractWidget {
    public MultiLineTextWidget(int x, int y, Component message, Font font) {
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
}
