// The example: the host's part and no more. It starts the stand-in game with a level and a player,
// calls the client entrypoints, opens a chest holding items from two namespaces, types the query
// given on the command line into the search field, renders, and prints each slot with its item
// and whether it is dimmed. Then it opens the settings screen as Mod Menu does and prints what it
// shows.
package valdarix.example;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Example {
    /**
     * Registered when the class loads, so every item has a name and namespace before a chest is
     * filled. Gold Ingot and Copper Wire also get a lore line that a query can match.
     */
    public static final Item IRON_INGOT = item("minecraft", "iron_ingot", "Iron Ingot");
    public static final Item IRON_SWORD = item("minecraft", "iron_sword", "Iron Sword");
    public static final Item GOLD_INGOT = item("minecraft", "gold_ingot", "Gold Ingot", "Smelted from raw gold");
    public static final Item IRON_PLATE = item("techmod", "iron_plate", "Iron Plate");
    public static final Item COPPER_WIRE = item("techmod", "copper_wire", "Copper Wire", "Carries power");

    private Example() {
    }

    public static void main(String[] args) {
        startGame();
        ContainerScreen chest = openChest(IRON_INGOT, IRON_SWORD, GOLD_INGOT, IRON_PLATE, COPPER_WIRE);
        // With no argument the query is empty, and an empty query dims nothing.
        String query = args.length > 0 ? args[0] : "";
        type(chest, query);

        System.out.println("Chest, query \"" + query + "\":");
        List<Integer> dimmed = dimmedSlots(chest);
        List<Slot> slots = chest.getMenu().slots;
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            String item = stack.isEmpty() ? "(empty)"
                    : stack.getDisplayName().getString() + " (" + BuiltInRegistries.ITEM.getKey(stack.getItem()).namespace() + ")";
            System.out.printf("  slot %d: %-28s %s%n", i, item, dimmed.contains(i) ? "dimmed" : "shown");
        }

        System.out.println("Settings screen, opened through the Mod Menu entrypoint:");
        render(openSettings()).texts.forEach(text -> System.out.println("  " + text));
    }

    private static Item item(String namespace, String path, String name, String... lore) {
        return BuiltInRegistries.ITEM.register(new Identifier(namespace, path), new Item(name, lore));
    }

    /** Gives the client a level and a player, then calls the mods' client entrypoints. */
    public static Minecraft startGame() {
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel();
        client.player = new Player();
        // This runs the mod's config load, so any option set before startGame is replaced by the
        // file's value or the default.
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
        return client;
    }

    /** Opens a one-row chest holding the items, from the first slot on. */
    public static ContainerScreen openChest(Item... items) {
        // One row has nine slots. Passing more than nine items throws from slots.get.
        ChestMenu menu = new ChestMenu(1);
        for (int i = 0; i < items.length; i++) {
            menu.slots.get(i).set(new ItemStack(items[i]));
        }
        ContainerScreen screen = new ContainerScreen(menu, Component.literal("Chest"));
        Minecraft.getInstance().setScreenAndShow(screen);
        return screen;
    }

    /** Opens the mod's config screen over the current one, as Mod Menu does. */
    public static Screen openSettings() {
        Minecraft client = Minecraft.getInstance();
        // Takes the first modmenu entrypoint. When none is declared, get(0) throws.
        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        // The current screen becomes the parent that the settings screen is built around.
        client.setScreenAndShow(modMenu.getModConfigScreenFactory().create(client.screen));
        return client.screen;
    }

    public static EditBox searchField(Screen screen) {
        // Gives null when the screen has no text field, as when the search is turned off for it.
        return screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast)
                .findFirst().orElse(null);
    }

    /** Clicks the middle of the widget. */
    public static boolean click(Screen screen, AbstractWidget widget) {
        // Halving as a double hits the exact centre of odd sizes. For example, x 10 and width 21
        // give 20.5.
        return screen.mouseClicked(new MouseButtonEvent(widget.getX() + widget.getWidth() / 2.0,
                widget.getY() + widget.getHeight() / 2.0), false);
    }

    /** Clicks the search field, then types the text into the screen. */
    public static void type(Screen screen, String text) {
        // Typed characters go to the focused widget, so the field is clicked first. With no search
        // field, this throws.
        click(screen, searchField(screen));
        text.chars().forEach(c -> screen.charTyped((char) c));
    }

    public static GuiGraphicsExtractor render(Screen screen) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0);
        return graphics;
    }

    /** Renders the screen and returns the indexes of the slots whose item area was filled. */
    public static List<Integer> dimmedSlots(AbstractContainerScreen<?> screen) {
        List<GuiGraphicsExtractor.Fill> fills = render(screen).fills;
        List<Slot> slots = screen.getMenu().slots;
        // A slot counts as dimmed when a fill starts at its top-left corner in screen coordinates.
        // For example, guiLeft 100 plus slot x 8 gives fill x1 108.
        return IntStream.range(0, slots.size())
                .filter(i -> fills.stream().anyMatch(fill -> fill.x1() == screen.getGuiLeft() + slots.get(i).x
                        && fill.y1() == screen.getGuiTop() + slots.get(i).y))
                .boxed().collect(Collectors.toList());
    }
}
