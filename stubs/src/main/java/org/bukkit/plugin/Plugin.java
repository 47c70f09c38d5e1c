// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {

    String getName();

    File getDataFolder();

    Logger getLogger();

    boolean isEnabled();
}
