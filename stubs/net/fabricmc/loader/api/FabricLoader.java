// Stand-in for Fabric Loader: the config folder, and the mods' metadata and entrypoints read from each
// fabric.mod.json on the class path.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<JsonObject> mods = readMods();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The system property fabric.configDir, else "config" in the working directory. */
    public Path getConfigDir() {
        return Paths.get(System.getProperty("fabric.configDir", "config"));
    }

    /** Every fabric.mod.json on the class path, read once. */
    public List<JsonObject> getMods() {
        return mods;
    }

    private static List<JsonObject> readMods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(new JsonParser().parse(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        return mods;
    }

    /** Creates the classes that the mods name under the key in their "entrypoints". */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : getMods()) {
            JsonObject declared = mod.getAsJsonObject("entrypoints");
            JsonArray classes = declared == null ? null : declared.getAsJsonArray(key);
            for (JsonElement name : classes == null ? new JsonArray() : classes) {
                try {
                    // Each call creates new instances and reads only plain class-name strings.
                    // Fabric Loader creates each entrypoint once and also accepts object entries.
                    entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, e);
                }
            }
        }
        return entrypoints;
    }
}
