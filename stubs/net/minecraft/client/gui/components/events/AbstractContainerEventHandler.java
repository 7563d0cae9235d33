// Stand-in for Minecraft's container event handler: children, the focused child, and input handed on to them.
package net.minecraft.client.gui.components.events;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public abstract class AbstractContainerEventHandler {
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    public List<AbstractWidget> children() {
        return children;
    }

    public AbstractWidget getFocused() {
        return focused;
    }

    public void setFocused(AbstractWidget child) {
        if (focused != null && focused != child) {
            focused.setFocused(false);
        }
        focused = child;
        if (child != null) {
            child.setFocused(true);
        }
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget child : children) {
            if (child.mouseClicked(event, doubleClick)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // No dragging state is kept, so drags go to any focused child; Minecraft requires a drag
        // begun with the left button.
        return focused != null && focused.mouseDragged(event, dragX, dragY);
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        return focused != null && focused.mouseReleased(event);
    }

    public boolean keyPressed(KeyEvent event) {
        return focused != null && focused.keyPressed(event);
    }

    public boolean charTyped(char character) {
        return focused != null && focused.charTyped(character);
    }
}
