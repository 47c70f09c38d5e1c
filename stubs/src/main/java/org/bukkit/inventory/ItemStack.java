// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.inventory;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.Yaml;

/**
 * No equals or hashCode is defined here, so two stacks compare by identity; Bukkit compares type,
 * amount and meta.
 */
public class ItemStack {

    private final Material type;
    private final int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    public byte[] serializeAsBytes() {
        GsonComponentSerializer json = GsonComponentSerializer.gson();
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("type", type.name());
        fields.put("amount", amount);
        if (meta.displayName() != null) fields.put("name", json.serialize(meta.displayName()));
        if (meta.lore() != null) fields.put("lore", meta.lore().stream().map(json::serialize).toList());
        fields.put("data", meta.getPersistentDataContainer().serializeToBytes());
        // The bytes are YAML text of these fields, not the format Paper writes.
        return new Yaml().dump(fields).getBytes(StandardCharsets.UTF_8);
    }

    public static ItemStack deserializeBytes(byte[] bytes) {
        GsonComponentSerializer json = GsonComponentSerializer.gson();
        Map<String, Object> fields = new Yaml().load(new String(bytes, StandardCharsets.UTF_8));
        ItemStack item = new ItemStack(Material.valueOf((String) fields.get("type")), (Integer) fields.get("amount"));
        if (fields.get("name") instanceof String name) item.meta.displayName(json.deserialize(name));
        if (fields.get("lore") instanceof List<?> lore) {
            item.meta.lore(lore.stream().map(line -> json.deserialize((String) line)).toList());
        }
        item.meta.getPersistentDataContainer().readFromBytes((byte[]) fields.get("data"));
        return item;
    }
}
