// Stand-in for the game server: a player, who keeps the inventory that was opened for them.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;

public class Player extends LivingEntity {
    private Inventory openInventory;

    public Player(Location location) {
        super(location);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }
}
