// Stand-in for Minecraft's item: a name and its tooltip's extra lines.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;

public class Item {
    final String name;
    final List<String> lore;

    public Item(String name, String... lore) {
        this.name = name;
        this.lore = List.of(lore);
    }

    public interface TooltipContext {
        static TooltipContext of(ClientLevel level) {
            return new TooltipContext() {
            };
        }
    }
}
