// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.persistence;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.yaml.snakeyaml.Yaml;

public class PersistentDataContainer {

    private final Map<String, Object> values = new HashMap<>();

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        values.put(key.toString(), value);
    }

    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return type.getComplexType().isInstance(values.get(key.toString()));
    }

    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        // A value stored under another type reads as null here, where Bukkit throws
        // IllegalArgumentException.
        return has(key, type) ? type.getComplexType().cast(values.get(key.toString())) : null;
    }

    public <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue) {
        C value = get(key, type);
        return value == null ? defaultValue : value;
    }

    public void remove(NamespacedKey key) {
        values.remove(key.toString());
    }

    public byte[] serializeToBytes() {
        return new Yaml().dump(values).getBytes(StandardCharsets.UTF_8);
    }

    public void readFromBytes(byte[] bytes) {
        values.clear();
        values.putAll(new Yaml().<Map<String, Object>>load(new String(bytes, StandardCharsets.UTF_8)));
    }
}
