// Stand-in for Minecraft's crafting table screen, a container screen whose menu is not chest-like.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.CraftingMenu;

public class CraftingScreen extends AbstractContainerScreen<CraftingMenu> {
    public CraftingScreen(CraftingMenu menu, Component title) {
        super(menu, title);
    }
}
