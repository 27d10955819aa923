// Stand-in for the game server: something that stands in a world, such as a golem or a player.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Entity {
    private final Location location;
    private boolean valid = true;
    private UUID uniqueId = UUID.randomUUID();
    private String customName;
    private boolean customNameVisible;

    public Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isValid() {
        return valid;
    }

    public void remove() {
        valid = false;
        location.getWorld().getEntities().remove(this);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    /** Used by the world when it rebuilds the entity after its chunk reloads. */
    public void setUniqueId(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }
}
