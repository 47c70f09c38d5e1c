// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.TickScheduler;

public class Server {

    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final TickScheduler scheduler = new TickScheduler();
    private final List<World> worlds = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final CommandSender console = new CommandSender("CONSOLE");

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        console.setOp(true);
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players;
    }

    public Player getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public Player getPlayerExact(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    public Iterator<Recipe> recipeIterator() {
        return recipes.iterator();
    }

    public PluginCommand getPluginCommand(String name) {
        return Arrays.stream(pluginManager.getPlugins()).filter(Plugin::isEnabled)
                .map(plugin -> ((JavaPlugin) plugin).getCommand(name)).filter(Objects::nonNull).findFirst().orElse(null);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        // This stub returns the executor's own result, whereas Bukkit's dispatchCommand returns
        // true for any command it finds, whatever the executor returns.
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // The host's part: worlds, players, ticks and clicks.

    public World addWorld(World world) {
        worlds.add(world);
        return world;
    }

    public Player addPlayer(String name, Location location) {
        Player player = new Player(name, location);
        players.add(player);
        return player;
    }

    public void tick() {
        scheduler.tick();
        for (World world : worlds) {
            List.copyOf(world.getEntities()).forEach(Entity::tick);
        }
    }

    // The slot swaps with the cursor, or with the hotbar slot of a pressed key.
    public void click(Player player, int rawSlot, int hotbarKey) {
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), rawSlot, hotbarKey);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        ItemStack taken = event.getCurrentItem();
        event.getClickedInventory().setItem(event.getSlot(), hotbarKey < 0 ? event.getCursor() : player.getInventory().getItem(hotbarKey));
        if (hotbarKey < 0) event.getView().setCursor(taken); else player.getInventory().setItem(hotbarKey, taken);
    }
}
