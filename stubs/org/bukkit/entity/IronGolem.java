// Stand-in for the game server: an iron golem.
package org.bukkit.entity;

import org.bukkit.Location;

public class IronGolem extends LivingEntity {
    public IronGolem(Location location) {
        super(location);
    }
}
