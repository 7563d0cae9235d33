// Stand-in for Minecraft's chest menu: rows of nine slots.
package net.minecraft.world.inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(int rows) {
        addSlotGrid(9, rows, 8, 18);
    }
}
