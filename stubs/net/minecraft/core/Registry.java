// Stand-in for Minecraft's registry: ids of registered values.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<T, Identifier> keys = new HashMap<>();

    /**
     * Registering a value again silently replaces its id; Minecraft rejects duplicates.
     */
    public T register(Identifier id, T value) {
        keys.put(value, id);
        return value;
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }
}
