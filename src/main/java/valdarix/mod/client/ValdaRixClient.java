package valdarix.mod.client;

import net.fabricmc.api.ClientModInitializer;

import valdarix.mod.client.config.ValdaRixClientConfig;

/**
 * The client entrypoint: reads the config file when the game starts.
 */
public final class ValdaRixClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // This also drops any option set in memory in favour of the file or the defaults.
        ValdaRixClientConfig.load();
    }
}
