package com.velnofen.arrowpost.managers;

import com.velnofen.arrowpost.ArrowPost;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Manages all persistent state for the ArrowPost plugin.
 *
 * <ul>
 *   <li><b>Bow tagging</b>   – PersistentDataContainer on bow ItemMeta</li>
 *   <li><b>Payload storage</b> – per-player 9-slot snapshot in PDC</li>
 *   <li><b>Target tracking</b> – in-memory map: shooterUUID → targetUUID</li>
 *   <li><b>Cooldowns</b>     – in-memory map: playerUUID → last shot epoch-ms</li>
 * </ul>
 */
public class BowDataManager {

    // ── NamespacedKeys ────────────────────────────────────────────────────────

    /** Boolean flag stored on the bow ItemMeta — marks it as a tracking bow. */
    public final NamespacedKey IS_TRACKING_BOW;

    /** Key for the UUID of an arrow's target player. */
    public final NamespacedKey ARROW_TARGET_UUID;

    // ── State ─────────────────────────────────────────────────────────────────

    private final ArrowPost plugin;

    /** In-memory: shooter UUID → selected target UUID. */
    private final Map<UUID, UUID> playerTargets = new HashMap<>();

    /** In-memory cooldown: player UUID → timestamp (epoch-ms) of the last shot. */
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    /**
     * Keys are namespaced by the plugin, so these PDC tags cannot collide with other plugins' keys
     * of the same name.
     */
    public BowDataManager(ArrowPost plugin) {
        this.plugin = plugin;
        this.IS_TRACKING_BOW = new NamespacedKey(plugin, "is_tracking_bow");
        this.ARROW_TARGET_UUID = new NamespacedKey(plugin, "arrow_target_uuid");
    }

    // ── Bow tagging ───────────────────────────────────────────────────────────

    /**
     * Returns {@code true} if the given item is a bow tagged as a Tracking Bow.
     */
    public boolean isTrackingBow(ItemStack item) {
        // Only the BOW material qualifies, so a crossbow carrying the tag is rejected. An untagged
        // bow reads as false.
        if (item == null || item.getType() != Material.BOW) return false;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return false;
        return meta.getPersistentDataContainer()
                   .getOrDefault(IS_TRACKING_BOW, PersistentDataType.BOOLEAN, false);
    }

    // ── Payload storage ───────────────────────────────────────────────────────

    /**
     * Saves a 9-slot item snapshot into the player's PDC.
     * Null or air entries are stored as nothing (key absent = air).
     *
     * @param player the shooter
     * @param items  ItemStack array of at least 9 slots (indices 0–8 are stored)
     */
    public void savePayload(Player player, ItemStack[] items) {
        // The array needs at least 9 entries or indexing throws, and entries past index 8 are
        // ignored. Each slot has its own key, and an empty slot deletes its key so a later load
        // yields null there.
        PersistentDataContainer pdc = player.getPersistentDataContainer();
        for (int i = 0; i < 9; i++) {
            NamespacedKey key = new NamespacedKey(plugin, "payload_slot_" + i);
            ItemStack item = items[i];
            if (item == null || item.getType() == Material.AIR) {
                pdc.remove(key);
            } else {
                pdc.set(key, PersistentDataType.BYTE_ARRAY, item.serializeAsBytes());
            }
        }
    }

    /**
     * Loads the previously-saved payload snapshot from the player's PDC.
     * Missing slots are returned as {@code null} ItemStacks (air).
     *
     * @param player the shooter whose payload to read
     * @return 9-element ItemStack array, index = slot index
     */
    public ItemStack[] loadPayload(Player player) {
        ItemStack[] items = new ItemStack[9];
        PersistentDataContainer pdc = player.getPersistentDataContainer();
        for (int i = 0; i < 9; i++) {
            NamespacedKey key = new NamespacedKey(plugin, "payload_slot_" + i);
            byte[] bytes = pdc.get(key, PersistentDataType.BYTE_ARRAY);
            if (bytes != null) {
                try {
                    items[i] = ItemStack.deserializeBytes(bytes);
                } catch (Exception e) {
                    // A slot that fails to decode is logged and left null, while the other slots
                    // still load.
                    plugin.getLogger().warning("Failed to deserialise payload slot " + i
                            + ": " + e.getMessage());
                }
            }
        }
        return items;
    }

    // ── Target tracking ───────────────────────────────────────────────────────

    /**
     * Records that {@code shooterUUID} has selected {@code targetUUID} as the destination.
     */
    public void setTarget(UUID shooterUUID, UUID targetUUID) {
        // Targets and cooldowns live only in memory, so they are lost on restart. A later call for
        // the same shooter replaces the earlier target.
        playerTargets.put(shooterUUID, targetUUID);
    }

    /**
     * Returns the target UUID the player last selected, or {@code null} if none is set.
     */
    public UUID getTarget(UUID shooterUUID) {
        return playerTargets.get(shooterUUID);
    }

    /**
     * Clears the stored target for a player.
     */
    public void clearTarget(UUID shooterUUID) {
        playerTargets.remove(shooterUUID);
    }

    // ── Cooldown tracking ─────────────────────────────────────────────────────

    /**
     * Returns {@code true} if the player is still on cooldown.
     * A cooldown of 0 always returns {@code false} (cooldowns disabled).
     */
    public boolean isOnCooldown(UUID playerUUID) {
        // The config is read on every call, so a reloaded cooldown takes effect at once. Zero or
        // negative disables it.
        int cooldownSeconds = plugin.getConfig().getInt("cooldown-seconds", 10);
        if (cooldownSeconds <= 0) return false;

        Long last = cooldowns.get(playerUUID);
        if (last == null) return false;

        // The long literal keeps the product from overflowing int for large configured values.
        return System.currentTimeMillis() - last < cooldownSeconds * 1000L;
    }

    /**
     * Returns the remaining cooldown in whole seconds (0 if not on cooldown).
     */
    public long remainingCooldown(UUID playerUUID) {
        int cooldownSeconds = plugin.getConfig().getInt("cooldown-seconds", 10);
        if (cooldownSeconds <= 0) return 0;

        Long last = cooldowns.get(playerUUID);
        if (last == null) return 0;

        // Integer division truncates elapsed time, so the remaining value rounds up. With 10 s
        // configured and a shot 3.5 s ago, elapsed is 3 and 7 is returned. Max clamps the result
        // to 0 once the cooldown has passed.
        long elapsed = (System.currentTimeMillis() - last) / 1000L;
        return Math.max(0, cooldownSeconds - elapsed);
    }

    /**
     * Records that the player just fired a tracking arrow, starting their cooldown.
     */
    public void recordShot(UUID playerUUID) {
        cooldowns.put(playerUUID, System.currentTimeMillis());
    }
}
