// Stand-in for the game server: the kinds of entity that a world spawns.
package org.bukkit.entity;

public enum EntityType {
    IRON_GOLEM
}
