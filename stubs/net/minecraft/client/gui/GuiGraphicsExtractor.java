// Stand-in for Minecraft's render state extractor: records what is filled and drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public final List<Fill> fills = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();
    public final List<Integer> textColors = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    /**
     * Only the text and its colour are recorded; the font and the position are dropped.
     */
    public void text(Font font, Component text, int x, int y, int color) {
        texts.add(text.getString());
        textColors.add(color);
    }
}
