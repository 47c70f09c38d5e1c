// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit;

public enum Sound {
    BLOCK_AMETHYST_BLOCK_HIT, ENTITY_ARROW_HIT_PLAYER, ENTITY_ARROW_SHOOT, ENTITY_ENDERMAN_TELEPORT
}
