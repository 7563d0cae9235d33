// Stand-in for Minecraft's creative inventory screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    public CreativeModeInventoryScreen() {
        super(new ItemPickerMenu(), Component.empty());
    }

    /**
     * This menu holds no slots, so nothing is drawn; Minecraft's picker menu has slots.
     */
    public static class ItemPickerMenu extends AbstractContainerMenu {
    }
}
