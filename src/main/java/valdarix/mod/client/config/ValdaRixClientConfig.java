/*
 * Holds every option in one static Values object: load() swaps in a fresh or parsed instance, the
 * getters and setters read and write its fields in place, and save() writes it as pretty-printed
 * JSON to superchestsearch.json in the loader's config folder. Setters change memory only, so an
 * edit is lost at the next load() unless save() runs first. The path is resolved on each call, so
 * a changed config folder takes effect at the next load() or save(). Read and write failures
 * surface as UncheckedIOException.
 */
package valdarix.mod.client.config;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The mod's options, held in memory and kept as JSON in the config folder. load() reads the file
 * (no file: the defaults) and save() writes it.
 */
public final class ValdaRixClientConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "superchestsearch.json";

    /**
     * Starts at the defaults, so the getters answer before load() has run.
     */
    private static Values values = new Values();

    private ValdaRixClientConfig() {
    }

    public static void load() {
        final Path file = file();
        // Reset before the file check so that a load() after the file is gone yields the defaults
        // instead of the previous values.
        values = new Values();
        if (!Files.exists(file)) {
            return;
        }

        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, which keeps the defaults set above; malformed
            // JSON throws Gson's unchecked JsonSyntaxException, which is not caught here and
            // reaches the caller.
            final Values loaded = GSON.fromJson(reader, Values.class);
            if (loaded != null) {
                values = loaded;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void save() {
        final Path file = file();
        try {
            // Creates the config folder on the first save and does nothing when it already exists;
            // writeString then creates or truncates the file.
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(values), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    public static boolean isSearchEnabled() {
        return values.searchEnabled;
    }

    public static void setSearchEnabled(final boolean enabled) {
        values.searchEnabled = enabled;
    }

    public static boolean isSearchBarAboveUi() {
        return values.searchBarAboveUi;
    }

    public static void setSearchBarAboveUi(final boolean aboveUi) {
        values.searchBarAboveUi = aboveUi;
    }

    public static boolean isDimEmptyStacksEnabled() {
        return values.dimEmptyStacks;
    }

    public static void setDimEmptyStacksEnabled(final boolean enabled) {
        values.dimEmptyStacks = enabled;
    }

    public static int getDimAlpha() {
        return values.dimAlpha;
    }

    /**
     * Stored as given, with no clamping here; the search test sets 300.
     */
    public static void setDimAlpha(final int alpha) {
        values.dimAlpha = alpha;
    }

    public static boolean isClearButtonEnabled() {
        return values.showClearButton;
    }

    public static void setClearButtonEnabled(final boolean enabled) {
        values.showClearButton = enabled;
    }

    public static boolean isAutoFocusSearchEnabled() {
        return values.autoFocusSearch;
    }

    public static void setAutoFocusSearchEnabled(final boolean enabled) {
        values.autoFocusSearch = enabled;
    }

    public static boolean isKeepLastSearchBetweenContainersEnabled() {
        return values.keepLastSearchBetweenContainers;
    }

    public static void setKeepLastSearchBetweenContainersEnabled(final boolean enabled) {
        values.keepLastSearchBetweenContainers = enabled;
    }

    public static boolean isDoubleClickClearEnabled() {
        return values.doubleClickClear;
    }

    public static void setDoubleClickClearEnabled(final boolean enabled) {
        values.doubleClickClear = enabled;
    }

    public static boolean isOnlyChestLikeContainersEnabled() {
        return values.onlyChestLikeContainers;
    }

    public static void setOnlyChestLikeContainersEnabled(final boolean enabled) {
        values.onlyChestLikeContainers = enabled;
    }

    public static String getBlacklistScreenNames() {
        return values.blacklistScreenNames;
    }

    public static void setBlacklistScreenNames(final String names) {
        values.blacklistScreenNames = names;
    }

    /** The stored options; the initial values are the defaults, also for options missing from the file. */
    private static final class Values {
        private boolean searchEnabled = true;
        private boolean searchBarAboveUi = true;
        private boolean dimEmptyStacks = true;
        /**
         * 0x88 is 136, the value the settings screen shows after Reset Defaults.
         */
        private int dimAlpha = 0x88;
        private boolean showClearButton = false;
        private boolean autoFocusSearch = false;
        private boolean keepLastSearchBetweenContainers = true;
        private boolean doubleClickClear = true;
        private boolean onlyChestLikeContainers = false;
        /**
         * Empty means no screen is excluded; otherwise a comma-separated list of screen class
         * names, kept exactly as typed.
         */
        private String blacklistScreenNames = "";
    }
}
