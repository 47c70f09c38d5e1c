// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    private boolean copyDefaults;

    // Headers are not written here.
    public YamlConfigurationOptions header(String header) {
        return this;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }
}
