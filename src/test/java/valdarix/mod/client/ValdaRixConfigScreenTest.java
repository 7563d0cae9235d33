/*
 * Each test starts from an empty temporary config folder with no screen shown, opens the settings
 * through the Mod Menu entrypoint and presses widgets by label. Edits are checked by calling
 * startGame again: its client entrypoint reloads the file, so only what Done saved survives.
 */
package valdarix.mod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static valdarix.example.Example.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import valdarix.mod.client.config.ValdaRixClientConfig;
import valdarix.mod.client.gui.BlacklistScreenConfigScreen;

/** The settings screens as Mod Menu opens them; each start reads the config file back. */
class ValdaRixConfigScreenTest {
    @TempDir
    Path configDir;
    Minecraft client;

    @BeforeEach
    void startWithNoConfigFile() {
        System.setProperty("fabric.configDir", configDir.toString());
        client = startGame();
        client.setScreenAndShow(null);
    }

    /**
     * Picks the first child whose label starts with the text; orElseThrow fails the test when no
     * label matches.
     */
    private static AbstractWidget widget(Screen screen, String label) {
        return screen.children().stream().filter(w -> w.getMessage().getString().startsWith(label))
                .findFirst().orElseThrow();
    }

    private static void press(Screen screen, String label) {
        click(screen, widget(screen, label));
    }

    @Test
    void doneSavesEveryEditedOptionForTheNextStart() {
        Screen settings = openSettings();
        GuiGraphicsExtractor drawn = render(settings);
        assertEquals(0xD8D8D8, drawn.textColors.get(drawn.texts.indexOf("General Settings")));
        for (String toggle : new String[] {"Enable Search", "Search Bar Position", "Auto-Focus", "Keep Last",
                "Double-Click", "Show Clear", "Dim Empty", "Only Chest"}) {
            press(settings, toggle);
        }
        // One press moves the strength from the default 136 to 128.
        press(settings, "Dimming Strength");
        assertEquals("Dimming Strength: 128", widget(settings, "Dimming").getMessage().getString());
        press(settings, "Done");
        // The settings screen was opened over no screen, so Done returns to none.
        assertNull(client.screen);

        startGame();
        assertFalse(ValdaRixClientConfig.isSearchEnabled());
        assertFalse(ValdaRixClientConfig.isSearchBarAboveUi());
        assertTrue(ValdaRixClientConfig.isAutoFocusSearchEnabled());
        assertFalse(ValdaRixClientConfig.isKeepLastSearchBetweenContainersEnabled());
        assertFalse(ValdaRixClientConfig.isDoubleClickClearEnabled());
        assertTrue(ValdaRixClientConfig.isClearButtonEnabled());
        assertFalse(ValdaRixClientConfig.isDimEmptyStacksEnabled());
        assertTrue(ValdaRixClientConfig.isOnlyChestLikeContainersEnabled());
        assertEquals(128, ValdaRixClientConfig.getDimAlpha());
    }

    @Test
    void cancelAndEscapeDiscardTheCopyAndResetDefaultsResetsIt() throws IOException {
        // Only two options are in the file; every other option keeps its default, as the keep-last
        // check below shows.
        Files.writeString(configDir.resolve("superchestsearch.json"), "{\"searchEnabled\": false, \"dimAlpha\": 40}");
        startGame();
        Screen settings = openSettings();
        press(settings, "Enable Search");
        // Both Cancel here and Escape below discard the toggle, so after the reload search stays
        // off, as the file says.
        press(settings, "Cancel");
        settings = openSettings();
        press(settings, "Enable Search");
        settings.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ESCAPE));
        startGame();
        assertFalse(ValdaRixClientConfig.isSearchEnabled());
        assertTrue(ValdaRixClientConfig.isKeepLastSearchBetweenContainersEnabled());

        settings = openSettings();
        press(settings, "Reset Defaults");
        // Reset Defaults shows the default 0x88, which is 136, before anything is saved; Done then
        // writes the defaults over the file's values.
        assertEquals("Dimming Strength: 136", widget(settings, "Dimming").getMessage().getString());
        press(settings, "Done");
        startGame();
        assertTrue(ValdaRixClientConfig.isSearchEnabled());
        assertEquals(0x88, ValdaRixClientConfig.getDimAlpha());
    }

    @Test
    void blacklistScreenHandsTheNamesBackOnDoneOnly() {
        Screen settings = openSettings();
        // With no names stored, the label reads None.
        assertEquals("Blacklist Screens: None", widget(settings, "Blacklist").getMessage().getString());
        press(settings, "Blacklist");
        Screen blacklist = assertInstanceOf(BlacklistScreenConfigScreen.class, client.screen);
        // type() clicks the empty field and then types the names.
        type(blacklist, "FurnaceScreen, ,BeaconScreen");
        press(blacklist, "Done");
        assertSame(settings, client.screen);
        // The blank middle entry is not counted, so three entries show as 2 selected.
        assertEquals("Blacklist Screens: 2 selected", widget(settings, "Blacklist").getMessage().getString());

        press(settings, "Blacklist");
        type(client.screen, ",Other");
        // Cancel drops this edit, so the label keeps the earlier count.
        press(client.screen, "Cancel");
        assertEquals("Blacklist Screens: 2 selected", widget(settings, "Blacklist").getMessage().getString());
        press(settings, "Done");
        startGame();
        // Saved exactly as typed, with the spaces and the blank entry included.
        assertEquals("FurnaceScreen, ,BeaconScreen", ValdaRixClientConfig.getBlacklistScreenNames());
    }
}
