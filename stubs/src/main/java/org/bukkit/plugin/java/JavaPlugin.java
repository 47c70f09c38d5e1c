// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

    private final Server server = Bukkit.getServer();
    private final Map<String, Object> description = new Yaml().load(getResource("plugin.yml"));
    private final File dataFolder = new File(server.getPluginsFolder(), getName());
    private final File configFile = new File(dataFolder, "config.yml");
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    @Override
    public String getName() {
        return (String) description.get("name");
    }

    public Server getServer() {
        return server;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        } else {
            onDisable();
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        dataFolder.mkdirs();
        try (InputStream bundled = getResource("config.yml")) {
            // A jar without config.yml gives a null stream and a NullPointerException here; Bukkit
            // throws IllegalArgumentException naming the missing resource.
            Files.copy(bundled, configFile.toPath());
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save " + configFile, e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(configFile);
            // Without a bundled config.yml the reader gets null and this throws; Bukkit then loads
            // the file with no defaults.
            config.addDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(getResource("config.yml"))).getValues(false));
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save " + configFile, e);
        }
    }

    // Only a command that plugin.yml declares has a PluginCommand.
    public PluginCommand getCommand(String name) {
        Map<?, ?> declared = (Map<?, ?>) ((Map<?, ?>) description.getOrDefault("commands", Map.of())).get(name);
        return declared == null ? null : commands.computeIfAbsent(name, key -> new PluginCommand(key, (String) declared.get("permission")));
    }
}
