package valdarix.mod.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import valdarix.mod.client.gui.ValdaRixConfigScreen;

/**
 * The Mod Menu entrypoint: the mod list's config button opens the settings screen.
 */
public final class ValdaRixModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Each open builds a new screen around the screen Mod Menu passes as parent.
        return parent -> new ValdaRixConfigScreen(parent);
    }
}
