/*
 * Each test points the config folder at an empty temporary directory and starts the game, whose
 * client entrypoint reloads the options, so every test begins from the defaults. A chest holds
 * Iron Ingot, Gold Ingot and Iron Plate in slots 0 to 2 of its nine. A slot counts as dimmed when
 * rendering puts a fill at its position. Each call to chest() opens a new screen.
 */
package valdarix.mod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static valdarix.example.Example.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.CraftingMenu;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import valdarix.mod.client.config.ValdaRixClientConfig;

/** The search bar as the loader stand-in's agent applies ContainerSearchMixin to the stand-in screens. */
class ContainerSearchMixinTest {
    private static final List<Integer> ALL = List.of(0, 1, 2, 3, 4, 5, 6, 7, 8);

    @TempDir
    Path configDir;
    Minecraft client;

    @BeforeEach
    void startWithDefaults() {
        // Set before startGame because load() resolves the path when it runs; a directory with no
        // file gives the defaults.
        System.setProperty("fabric.configDir", configDir.toString());
        client = startGame();
    }

    private static ContainerScreen chest() {
        return openChest(IRON_INGOT, GOLD_INGOT, IRON_PLATE);
    }

    @Test
    void queryDimsSlotsWhoseNameAndTooltipLackIt() {
        // 300 does not fit in a byte; the fills checked below are 0xFF000000, so the alpha drawn
        // is 255.
        ValdaRixClientConfig.setDimAlpha(300);
        ContainerScreen chest = chest();
        assertEquals(chest.getGuiTop() - 24, searchField(chest).getY());
        assertEquals(List.of(), dimmedSlots(chest));

        type(chest, "SMELTED");
        // SMELTED matches Gold Ingot's lore line regardless of case, so slot 1 alone stays bright,
        // and the empty slots 3 to 8 dim along with the non-matching items.
        assertEquals(List.of(0, 2, 3, 4, 5, 6, 7, 8), dimmedSlots(chest));
        assertTrue(render(chest).fills.stream().allMatch(fill -> fill.color() == 0xFF000000));

        client.player = null;
        // With no player every slot dims, even Gold Ingot, which matched a moment before.
        assertEquals(ALL, dimmedSlots(chest));
    }

    @Test
    void emptySlotsStayBrightWhenDimEmptySlotsIsOff() {
        ValdaRixClientConfig.setDimEmptyStacksEnabled(false);
        ContainerScreen chest = chest();
        type(chest, "iron");
        // The query iron matches slots 0 and 2; with dimming of empty slots off, only Gold Ingot
        // in slot 1 dims.
        assertEquals(List.of(1), dimmedSlots(chest));
    }

    @Test
    void fieldSitsAboveOrBelowTheUiAndFurtherOutOnTheCreativeScreen() {
        CreativeModeInventoryScreen creative = new CreativeModeInventoryScreen();
        client.setScreenAndShow(creative);
        assertEquals(creative.getGuiTop() - 48, searchField(creative).getY());
        // In a 100-pixel-high window the field is expected at y 4 instead of above the UI.
        creative.init(client, 480, 100);
        assertEquals(4, searchField(creative).getY());

        ValdaRixClientConfig.setSearchBarAboveUi(false);
        ContainerScreen chest = chest();
        // Shown again so that its init runs under the changed position setting.
        client.setScreenAndShow(creative);
        // Below the UI, the chest's field sits 170 pixels under its top; the creative screen's
        // field is 24 pixels further down, just as it sat 24 further up when above the UI.
        assertEquals(chest.getGuiTop() + 166 + 4, searchField(chest).getY());
        assertEquals(creative.getGuiTop() + 166 + 28, searchField(creative).getY());
    }

    @Test
    void firstAtTokenKeepsItemsWhoseNamespaceContainsIt() {
        ContainerScreen chest = chest();
        type(chest, "@tech iron");
        // Only Iron Plate is both in the techmod namespace and named iron, so slot 2 alone stays
        // bright.
        assertEquals(List.of(0, 1, 3, 4, 5, 6, 7, 8), dimmedSlots(chest));

        searchField(chest).setValue("@MINE @tech");
        assertEquals(ALL, dimmedSlots(chest));
        searchField(chest).setValue("@ ingot");
        // A bare @ leaves every slot dimmed, the ingots included.
        assertEquals(ALL, dimmedSlots(chest));
    }

    @Test
    void clearButtonAndDoubleClickEmptyTheQuery() {
        ValdaRixClientConfig.setClearButtonEnabled(true);
        ContainerScreen chest = chest();
        type(chest, "iron");
        click(chest, chest.children().stream().filter(Button.class::isInstance).findFirst().orElseThrow());
        assertEquals("", searchField(chest).getValue());
        assertEquals(List.of(), dimmedSlots(chest));

        type(chest, "iron");
        // type() already clicked the field, so this second click is the double click that empties
        // it.
        click(chest, searchField(chest));
        assertEquals("", searchField(chest).getValue());
        type(chest, "gold");
        // The click inside type() after a clear does not count as another double click, so gold
        // stays.
        assertEquals("gold", searchField(chest).getValue());
    }

    @Test
    void doubleClickKeepsTheQueryWhenDoubleClickToClearIsOff() {
        ValdaRixClientConfig.setDoubleClickClearEnabled(false);
        ContainerScreen chest = chest();
        type(chest, "iron");
        click(chest, searchField(chest));
        assertEquals("iron", searchField(chest).getValue());
    }

    @Test
    void focusedFieldSwallowsInventoryKeyAndTAndTakesEditingKeys() {
        ValdaRixClientConfig.setAutoFocusSearchEnabled(true);
        ContainerScreen chest = chest();
        EditBox field = searchField(chest);
        assertTrue(field.isFocused());
        "iron".chars().forEach(c -> chest.charTyped((char) c));
        // While the field has focus, E and T are consumed and the screen stays open, as checked
        // below; Backspace edits the text.
        assertTrue(chest.keyPressed(new KeyEvent(GLFW.GLFW_KEY_E)));
        assertTrue(chest.keyPressed(new KeyEvent(GLFW.GLFW_KEY_T)));
        assertTrue(chest.keyPressed(new KeyEvent(GLFW.GLFW_KEY_BACKSPACE)));
        assertSame(chest, client.screen);
        assertEquals("iro", field.getValue());

        // A click away from the field drops focus, after which E closes the container screen.
        chest.mouseClicked(new MouseButtonEvent(0, 0), false);
        assertFalse(field.isFocused());
        chest.keyPressed(new KeyEvent(GLFW.GLFW_KEY_E));
        assertNull(client.screen);
    }

    @Test
    void dragsAndReleasesReachTheFieldOnlyWhenThePointerIsOverIt() {
        ContainerScreen chest = chest();
        EditBox field = searchField(chest);
        MouseButtonEvent overField = new MouseButtonEvent(field.getX() + 5, field.getY() + 5);
        // Only the event's position counts: drag deltas that would land on the field are not
        // enough.
        assertFalse(chest.mouseDragged(new MouseButtonEvent(0, 0), overField.x(), overField.y()));
        assertTrue(chest.mouseDragged(overField, 0, 0));
        assertFalse(chest.mouseReleased(new MouseButtonEvent(0, 0)));
        assertTrue(chest.mouseReleased(overField));
    }

    @Test
    void queryCarriesToTheNextContainerUntilTheLevelChanges() {
        type(chest(), "iron");
        assertEquals("iron", searchField(chest()).getValue());
        // Losing the level clears the carried query.
        client.level = null;
        assertEquals("", searchField(chest()).getValue());

        type(chest(), "iron");
        ValdaRixClientConfig.setKeepLastSearchBetweenContainersEnabled(false);
        // With carrying off, each newly opened chest starts with an empty field.
        assertEquals("", searchField(chest()).getValue());
    }

    @Test
    void searchShowsOnlyWhereTheSettingsAllowIt() {
        CraftingScreen crafting = new CraftingScreen(new CraftingMenu(), Component.literal("Crafting"));
        client.setScreenAndShow(crafting);
        assertNotNull(searchField(crafting));
        ValdaRixClientConfig.setOnlyChestLikeContainersEnabled(true);
        client.setScreenAndShow(crafting);
        assertNull(searchField(crafting));
        assertNotNull(searchField(chest()));

        // Entries are trimmed and compared without regard to case, so containerSCREEN excludes
        // ContainerScreen.
        ValdaRixClientConfig.setBlacklistScreenNames(" Foo , ,containerSCREEN");
        assertNull(searchField(chest()));
        ValdaRixClientConfig.setBlacklistScreenNames("");
        ValdaRixClientConfig.setSearchEnabled(false);
        assertNull(searchField(chest()));
    }
}
