// Stand-in for Minecraft's item stack: its item, display name and tooltip lines.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public Item getItem() {
        return item;
    }

    /**
     * Gives the bare name here; Minecraft wraps it in square brackets with a hover showing the
     * item.
     */
    public Component getDisplayName() {
        return Component.literal(item.name);
    }

    /** The name, then the item's extra lines. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getDisplayName());
        item.lore.forEach(line -> lines.add(Component.literal(line)));
        return lines;
    }
}
