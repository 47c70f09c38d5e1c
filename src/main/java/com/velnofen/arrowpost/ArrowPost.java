/*
 * Bootstraps the plugin: on enable it loads and range-checks the config, builds the two shared
 * managers, and hands them to the listeners, commands and crafting recipe, so every component
 * works on the same bow data and tracking state. The payload GUI is created once; it is passed to
 * the bow-interaction listener and also registered as a listener itself. On disable, only the
 * tracking manager is shut down, through cancelAll.
 */
package com.velnofen.arrowpost;

import com.velnofen.arrowpost.commands.GiveCustomBowCommand;
import com.velnofen.arrowpost.commands.SetTargetCommand;
import com.velnofen.arrowpost.gui.BowInventoryGUI;
import com.velnofen.arrowpost.listeners.ArrowShootListener;
import com.velnofen.arrowpost.listeners.BowInteractListener;
import com.velnofen.arrowpost.managers.ArrowTrackingManager;
import com.velnofen.arrowpost.managers.BowDataManager;

import org.bstats.bukkit.Metrics;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public final class ArrowPost extends JavaPlugin {

    private BowDataManager bowDataManager;
    private ArrowTrackingManager arrowTrackingManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Runs before any manager is constructed, so out-of-range values are already replaced in
        // memory by the time other components read the config.
        validateConfig();

        // Must exist before registerRecipe runs, since the recipe's result is built by
        // buildTrackingBow from this manager.
        bowDataManager = new BowDataManager(this);
        arrowTrackingManager = new ArrowTrackingManager(this);

        BowInventoryGUI bowInventoryGUI = new BowInventoryGUI(bowDataManager);

        getServer().getPluginManager().registerEvents(new BowInteractListener(bowInventoryGUI, bowDataManager), this);
        getServer().getPluginManager().registerEvents(new ArrowShootListener(this, bowDataManager, arrowTrackingManager), this);
        getServer().getPluginManager().registerEvents(bowInventoryGUI, this);

        GiveCustomBowCommand giveCmd = new GiveCustomBowCommand(this, bowDataManager);
        SetTargetCommand setTargetCmd = new SetTargetCommand(bowDataManager);

        // getCommand returns null when a name is not declared in plugin.yml, hence the checks
        // below; one command object serves as both executor and tab completer.
        PluginCommand arrowpost = getCommand("arrowpost");
        PluginCommand aptarget = getCommand("aptarget");

        if (arrowpost != null) {
            arrowpost.setExecutor(giveCmd);
            arrowpost.setTabCompleter(giveCmd);
        }
        if (aptarget != null) {
            aptarget.setExecutor(setTargetCmd);
            aptarget.setTabCompleter(setTargetCmd);
        }

        registerRecipe();

        // bStats plugin id
        int pluginId = 0;
        new Metrics(this, pluginId);

        getLogger().info("ArrowPost enabled.");
    }

    private void registerRecipe() {
        // The key ties the recipe to this plugin's namespace, and the result is a complete
        // tracking bow, so crafting yields the same item the give command builds.
        ShapedRecipe recipe = new ShapedRecipe(
                new NamespacedKey(this, "tracking_bow"),
                GiveCustomBowCommand.buildTrackingBow(bowDataManager));

        // ender pearls above, below and on both sides of the bow
        //   -  E  -
        //   E  B  E
        //   -  E  -
        recipe.shape(" E ", "EBE", " E ");
        recipe.setIngredient('E', Material.ENDER_PEARL);
        recipe.setIngredient('B', Material.BOW);

        getServer().addRecipe(recipe);
    }

    private void validateConfig() {
        boolean dirty = false;

        // Each two-sided check clamps with max(low, min(high, value)); e.g. a tracking-radius of
        // 7.0 becomes min(5.0, 7.0) = 5.0, then max(2.0, 5.0) = 5.0, while 1.0 becomes 2.0.
        double radius = getConfig().getDouble("tracking-radius", 5.0);
        if (radius < 2.0 || radius > 5.0) {
            double clamped = Math.max(2.0, Math.min(5.0, radius));
            getConfig().set("tracking-radius", clamped);
            getLogger().warning("tracking-radius " + radius + " out of range [2.0, 5.0] — clamped to " + clamped);
            dirty = true;
        }

        double speed = getConfig().getDouble("arrow-speed", 1.5);
        if (speed < 1.0 || speed > 10.0) {
            double clamped = Math.max(1.0, Math.min(10.0, speed));
            getConfig().set("arrow-speed", clamped);
            getLogger().warning("arrow-speed " + speed + " out of range [1.0, 10.0] — clamped to " + clamped);
            dirty = true;
        }

        // Cooldown, teleport-height and delay-ticks have only a lower bound; a cooldown of -3 is
        // set to 0 and a delay of 10 ticks to 20.
        int cooldown = getConfig().getInt("cooldown-seconds", 10);
        if (cooldown < 0) {
            getConfig().set("cooldown-seconds", 0);
            getLogger().warning("cooldown-seconds " + cooldown + " cannot be negative — clamped to 0");
            dirty = true;
        }

        double height = getConfig().getDouble("teleport-height", 500.0);
        if (height < 5.0) {
            getConfig().set("teleport-height", 5.0);
            getLogger().warning("teleport-height " + height + " cannot be less than 5 — clamped to 5.0");
            dirty = true;
        }

        int delay = getConfig().getInt("delay-ticks", 40);
        if (delay < 20) {
            getConfig().set("delay-ticks", 20);
            getLogger().warning("delay-ticks " + delay + " cannot be less than 20 — clamped to 20");
            dirty = true;
        }

        // The file is rewritten only when something was clamped, so a valid config on disk is left
        // as it is.
        if (dirty) {
            saveConfig();
        }
    }

    @Override
    public void onDisable() {
        // The field is still null if onEnable failed before the manager was created.
        if (arrowTrackingManager != null) {
            arrowTrackingManager.cancelAll();
        }
        getLogger().info("ArrowPost disabled.");
    }
}
