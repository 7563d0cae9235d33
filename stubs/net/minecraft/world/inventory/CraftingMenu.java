// Stand-in for Minecraft's crafting menu: the 3x3 grid.
package net.minecraft.world.inventory;

public class CraftingMenu extends AbstractContainerMenu {
    public CraftingMenu() {
        addSlotGrid(3, 3, 30, 17);
    }
}
