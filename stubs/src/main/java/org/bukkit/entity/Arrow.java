// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends AbstractArrow {

    public Arrow(Location location) {
        super("Arrow", location);
    }
}
