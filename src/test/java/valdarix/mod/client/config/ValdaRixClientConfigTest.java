package valdarix.mod.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValdaRixClientConfigTest {
    @TempDir
    Path configDir;

    @BeforeEach
    void useEmptyConfigDir() {
        System.setProperty("fabric.configDir", configDir.toString());
        ValdaRixClientConfig.load();
    }

    @Test
    void savedOptionsAreLoadedBack() {
        ValdaRixClientConfig.setSearchEnabled(false);
        ValdaRixClientConfig.setSearchBarAboveUi(false);
        ValdaRixClientConfig.setDimEmptyStacksEnabled(false);
        ValdaRixClientConfig.setDimAlpha(200);
        ValdaRixClientConfig.setClearButtonEnabled(true);
        ValdaRixClientConfig.setAutoFocusSearchEnabled(true);
        ValdaRixClientConfig.setKeepLastSearchBetweenContainersEnabled(false);
        ValdaRixClientConfig.setDoubleClickClearEnabled(false);
        ValdaRixClientConfig.setOnlyChestLikeContainersEnabled(true);
        ValdaRixClientConfig.setBlacklistScreenNames("FurnaceScreen,BeaconScreen");
        ValdaRixClientConfig.save();

        ValdaRixClientConfig.setSearchEnabled(true);
        ValdaRixClientConfig.load();

        assertFalse(ValdaRixClientConfig.isSearchEnabled());
        assertFalse(ValdaRixClientConfig.isSearchBarAboveUi());
        assertFalse(ValdaRixClientConfig.isDimEmptyStacksEnabled());
        assertEquals(200, ValdaRixClientConfig.getDimAlpha());
        assertTrue(ValdaRixClientConfig.isClearButtonEnabled());
        assertTrue(ValdaRixClientConfig.isAutoFocusSearchEnabled());
        assertFalse(ValdaRixClientConfig.isKeepLastSearchBetweenContainersEnabled());
        assertFalse(ValdaRixClientConfig.isDoubleClickClearEnabled());
        assertTrue(ValdaRixClientConfig.isOnlyChestLikeContainersEnabled());
        assertEquals("FurnaceScreen,BeaconScreen", ValdaRixClientConfig.getBlacklistScreenNames());
    }

    @Test
    void optionsMissingFromTheFileKeepTheirDefaults() throws IOException {
        Files.writeString(configDir.resolve("superchestsearch.json"), "{\"dimAlpha\": 40}");
        ValdaRixClientConfig.load();

        assertEquals(40, ValdaRixClientConfig.getDimAlpha());
        assertTrue(ValdaRixClientConfig.isSearchEnabled());
        assertTrue(ValdaRixClientConfig.isKeepLastSearchBetweenContainersEnabled());
        assertFalse(ValdaRixClientConfig.isClearButtonEnabled());
        assertEquals("", ValdaRixClientConfig.getBlacklistScreenNames());
    }
}
