// Stand-in for Minecraft's container menu: its slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    /** Adds a grid of slots 18 pixels apart, starting at (x, y). */
    protected void addSlotGrid(int columns, int rows, int x, int y) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                slots.add(new Slot(x + column * 18, y + row * 18));
            }
        }
    }
}
