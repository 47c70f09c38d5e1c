// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.entity;

import org.bukkit.Location;

public abstract class AbstractArrow extends Projectile {

    public enum PickupStatus {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }

    protected AbstractArrow(String name, Location location) {
        super(name, location);
    }

    // No player picks arrows up in this stand-in.
    public void setPickupStatus(PickupStatus status) {
    }

    // The ground is the only block here, so an arrow on it is stuck in it.
    public boolean isInBlock() {
        return isOnGround();
    }
}
