/*
 * Turns a carved pumpkin placed on two stacked hay blocks into a farming iron golem: the blocks
 * are cleared, a golem is spawned and wrapped in a FarmerGolem built from the config values. Each
 * wrapper is kept in a list, and the right-click and death handlers find it there by the golem's
 * UUID. Right-clicking opens that golem's inventory, and its death cancels the wrapper's timer and
 * drops it from the list.
 */
package com.yourname.farmergolem999;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class FarmerGolem999 extends JavaPlugin implements Listener {

    private int searchRadius;
    private int chestSearchRadius;
    private boolean chestEnabled;
    /**
     * Held only in memory and pruned only in onEntityDeath.
     */
    private final List<FarmerGolem> farmerGolems = new ArrayList<>();

    @Override
    public void onEnable() {
        getLogger().info("FarmerGolem999 has been enabled!");
        getServer().getPluginManager().registerEvents(this, this);
        loadConfig();
    }

    @Override
    public void onDisable() {
        getLogger().info("FarmerGolem999 has been disabled!");
    }

    private void loadConfig() {
        FileConfiguration config = getConfig();
        // addDefault with copyDefaults(true) and saveConfig writes any missing key into the config
        // file, so a fresh install shows all four settings.
        config.addDefault("searchRadius", 40);
        config.addDefault("chestSearchRadius", 40);
        config.addDefault("chestEnabled", true);
        config.addDefault("debugMode", false); // Add debug mode option (false by default)
        config.options().copyDefaults(true);
        saveConfig();

        // Clamped to at least 1, so 0 or -5 becomes 1. With the default 40, each golem scans 81 by
        // 4 by 81 blocks for crops every second.
        searchRadius = Math.max(1, config.getInt("searchRadius"));
        chestSearchRadius = Math.max(1, config.getInt("chestSearchRadius"));
        // These three are read once here, so config edits only reach golems built after the next
        // enable.
        chestEnabled = config.getBoolean("chestEnabled");
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        if (event.getBlockPlaced().getType() == Material.CARVED_PUMPKIN) {
            Block pumpkin = event.getBlockPlaced();
            // The structure is checked before anything is removed, so a pumpkin on other blocks
            // stays a plain pumpkin.
            if (isValidGolemStructure(pumpkin)) {
                pumpkin.setType(Material.AIR);
                Block body = pumpkin.getRelative(BlockFace.DOWN);
                Block legs = body.getRelative(BlockFace.DOWN);
                if (body.getType() == Material.HAY_BLOCK) {
                    body.setType(Material.AIR);
                }
                if (legs.getType() == Material.HAY_BLOCK) {
                    legs.setType(Material.AIR);
                }
                // The golem stands where the pumpkin was, at the top of the former column.
                IronGolem golem = (IronGolem) pumpkin.getWorld().spawnEntity(pumpkin.getLocation(), EntityType.IRON_GOLEM);
                golem.setCustomName("§6Farmer Golem");
                // debugMode is read at spawn time and fixed for this golem, unlike the plugin's
                // own debugLog.
                farmerGolems.add(new FarmerGolem(golem, searchRadius, chestSearchRadius, chestEnabled, getConfig().getBoolean("debugMode", false), this));
            }
        }
    }

    private boolean isValidGolemStructure(Block pumpkin) {
        Block body = pumpkin.getRelative(BlockFace.DOWN);
        Block legs = body.getRelative(BlockFace.DOWN);
        return body.getType() == Material.HAY_BLOCK && legs.getType() == Material.HAY_BLOCK;
    }

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        Entity entity = event.getRightClicked();
        if (!(entity instanceof IronGolem)) {
            return;
        }
        
        for (FarmerGolem farmerGolem : farmerGolems) {
            // Matched by UUID, which stays the same when the server builds a new entity object
            // for the golem after its chunk reloads.
            if (farmerGolem.getGolem().getUniqueId().equals(entity.getUniqueId())) {
                Player player = event.getPlayer();
                
                // Count the golem's non-empty slots
                int nonEmptySlots = 0;
                // The count only feeds the debug line below.
                for (int i = 0; i < farmerGolem.getInventory().getSize(); i++) {
                    ItemStack item = farmerGolem.getInventory().getItem(i);
                    if (item != null && item.getAmount() > 0) {
                        nonEmptySlots++;
                    }
                }
                
                debugLog("Opening golem inventory with " + nonEmptySlots + " non-empty slots");
                // The same Inventory object the harvest task fills is opened, so seeds a player
                // puts here are what replant uses.
                player.openInventory(farmerGolem.getInventory());
                break;
            }
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof IronGolem)) {
            return;
        }
        
        // Index-based removal followed by break avoids iterating a list that has just changed.
        for (int i = 0; i < farmerGolems.size(); i++) {
            FarmerGolem farmerGolem = farmerGolems.get(i);
            if (farmerGolem.getGolem().getUniqueId().equals(entity.getUniqueId())) {
                // Clean up the FarmerGolem
                farmerGolem.cleanup();
                farmerGolems.remove(i);
                break;
            }
        }
    }
    
    // Debug logging method for main plugin class
    private void debugLog(String message) {
        // The config is read on each call, so toggling debugMode affects these messages without
        // rebuilding golems.
        if (getConfig().getBoolean("debugMode", false)) {
            getLogger().info("[DEBUG] " + message);
        }
    }
}
