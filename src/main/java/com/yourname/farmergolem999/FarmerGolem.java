package com.yourname.farmergolem999;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.IronGolem;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Wraps one iron golem with its own 36-slot inventory and a repeating harvest task. The task runs
 * until the golem is no longer valid or cleanup() is called.
 */
public class FarmerGolem {
    private final IronGolem golem;
    private final int searchRadius;
    private final int chestSearchRadius;
    private final boolean chestEnabled;
    private final boolean debugMode;
    private final Inventory inventory;
    private final Plugin plugin;
    private BukkitTask harvestTask;

    public FarmerGolem(IronGolem golem, int searchRadius, int chestSearchRadius, boolean chestEnabled, boolean debugMode, Plugin plugin) {
        this.golem = golem;
        this.searchRadius = searchRadius;
        this.chestSearchRadius = chestSearchRadius;
        this.chestEnabled = chestEnabled;
        this.debugMode = debugMode;
        this.plugin = plugin;
        // createInventory needs a size that is a multiple of 9, and 36 is four rows. A null holder
        // means no block or entity owns this inventory.
        this.inventory = plugin.getServer().createInventory(null, 36, "Farmer Golem");

        // Set custom name
        this.golem.setCustomName("§6Farmer Golem");
        this.golem.setCustomNameVisible(true);

        // Start harvesting task
        this.harvestTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (golem.isValid()) {
                    harvestCrops();
                    if (chestEnabled) {
                        depositItems();
                    }
                } else {
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0L, 20L); // Runs every second
    }

    /**
     * Scans once, then handles every block in the list. Drops go into the golem inventory, and
     * items that do not fit are not kept anywhere.
     */
    private void harvestCrops() {
        List<Block> crops = findCrops();
        if (!crops.isEmpty()) {
            debugLog("Found " + crops.size() + " crops to harvest");
            for (Block crop : crops) {
                // Handle melons and pumpkins differently
                if (crop.getType() == Material.MELON || crop.getType() == Material.PUMPKIN) {
                    // Harvest melon and pumpkin blocks, keeping the fruit type before breaking
                    Material fruitType = crop.getType();
                    Collection<ItemStack> drops = crop.getDrops();
                    debugLog("Harvesting " + crop.getType() + ", got " + drops.size() + " drops");
                    
                    for (ItemStack drop : drops) {
                        if (drop != null) {
                            debugLog("Adding to inventory: " + drop.getType() + " x" + drop.getAmount());
                            // The returned map holds what did not fit, keyed by the argument's
                            // position, so the key here is always 0.
                            Map<Integer, ItemStack> leftover = inventory.addItem(drop);
                            if (!leftover.isEmpty()) {
                                debugLog("Some items couldn't be added to inventory");
                            } else {
                                debugLog("Successfully added items to inventory");
                            }
                        }
                    }
                    
                    // Break the melon/pumpkin block
                    crop.setType(Material.AIR);
                    
                    replant(crop, fruitType);
                } else {
                    // Check if the crop is mature (for regular crops)
                    if (crop.getBlockData() instanceof Ageable) {
                        // Only Ageable blocks at their maximum age are taken, and never a stem,
                        // which is left to grow its fruit. Younger crops stay and are checked
                        // again on the next pass a second later.
                        Ageable ageable = (Ageable) crop.getBlockData();
                        if (ageable.getAge() == ageable.getMaximumAge() && crop.getType() != Material.MELON_STEM && crop.getType() != Material.PUMPKIN_STEM) {
                            // Store crop type before breaking
                            Material cropType = crop.getType();
                            
                            // Harvest the crop
                            Collection<ItemStack> drops = crop.getDrops();
                            debugLog("Harvesting mature " + cropType + ", got " + drops.size() + " drops");
                            
                            for (ItemStack drop : drops) {
                                if (drop != null) {
                                    debugLog("Adding to inventory: " + drop.getType() + " x" + drop.getAmount());
                                    Map<Integer, ItemStack> leftover = inventory.addItem(drop);
                                    if (!leftover.isEmpty()) {
                                        debugLog("Some items couldn't be added to inventory");
                                    } else {
                                        debugLog("Successfully added items to inventory");
                                    }
                                }
                            }
                            
                            // Break the block
                            crop.setType(Material.AIR);
                            
                            // Now replant with the correct crop type
                            replant(crop, cropType);
                        }
                    }
                }
            }
            
            // Log inventory contents after harvest
            debugLog("Inventory contents after harvest:");
            // Walks all 36 slots; empty slots come back null and are skipped.
            for (int i = 0; i < inventory.getSize(); i++) {
                ItemStack item = inventory.getItem(i);
                if (item != null && item.getAmount() > 0) {
                    debugLog("Slot " + i + ": " + item.getType() + " x" + item.getAmount());
                }
            }
        } else {
            debugLog("No crops found to harvest");
        }
    }

    //Replants crops after harvesting
    private void replant(Block block, Material cropType) {
        // Check if we have the corresponding seeds in inventory
        Material seedType = getSeedType(cropType);
        // Uses exactly one seed from the first slot that holds it, then plants. With no seed,
        // nothing is placed and the block stays air.
        if (seedType != null) {
            debugLog("Attempting to replant " + cropType + " using seeds of type " + seedType);
            if (hasSeeds(seedType)) {
                debugLog("Found required seeds in inventory, attempting to use one");
                // Try to find and use one seed
                for (int i = 0; i < inventory.getSize(); i++) {
                    ItemStack item = inventory.getItem(i);
                    if (item != null && item.getType() == seedType && item.getAmount() > 0) {
                        debugLog("Using 1 " + seedType + ", had " + item.getAmount() + " before");
                        // Use the seed
                        if (item.getAmount() > 1) {
                            item.setAmount(item.getAmount() - 1);
                            debugLog("Now have " + item.getAmount() + " " + seedType + " remaining");
                        } else {
                            // A stack of 1 is cleared from the slot rather than being set to
                            // amount 0.
                            inventory.setItem(i, null);
                            debugLog("Used last " + seedType + ", slot now empty");
                        }
                        
                        // Special handling for melons and pumpkins
                        if (cropType == Material.MELON || cropType == Material.PUMPKIN) {
                            // For melons and pumpkins, we need to plant the stem
                            // Find an empty adjacent block to place the stem
                            Block emptyBlock = findEmptyAdjacentBlockWithSoil(block);
                            // If no neighbouring air block stands on farmland, dirt or grass, the
                            // seed is still used up but no stem is placed.
                            if (emptyBlock != null) {
                                // Plant the stem instead of the fruit
                                emptyBlock.setType(getStemType(cropType));
                            }
                        } else {
                            // Regular crops can be planted immediately
                            block.setType(cropType);
                            // Reset the crop's age to 0
                            if (block.getBlockData() instanceof Ageable) {
                                // The new age only takes effect once the data is written back with
                                // setBlockData.
                                Ageable ageable = (Ageable) block.getBlockData();
                                ageable.setAge(0);
                                block.setBlockData(ageable);
                            }
                        }
                        // Returns after the first matching slot, so each replant uses only one
                        // seed.
                        return;
                    }
                }
            } else {
                debugLog("No required seeds found in inventory to replant " + cropType);
            }
        } else {
            debugLog("No seed type found for crop type " + cropType);
        }
    }

    // Check if the inventory holds any of the requested seeds
    private boolean hasSeeds(Material seedType) {
        // This is true if any slot holds this material, whatever the amount.
        return inventory.contains(seedType);
    }

    private void debugLog(String message) {
        if (debugMode) {
            plugin.getLogger().info("[DEBUG] " + message);
        }
    }
    
    private Block findEmptyAdjacentBlock(Block block) {
        BlockFace[] faces = {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST};
        for (BlockFace face : faces) {
            Block relative = block.getRelative(face);
            if (relative.getType() == Material.AIR) {
                return relative;
            }
        }
        return null;
    }
    
    // Used on melons and pumpkins to plant the stem
    private Block findEmptyAdjacentBlockWithSoil(Block block) {
        // Checks the neighbours in the order north, east, south, west. Returns the first air block
        // standing on farmland, dirt or grass, or null if none qualifies.
        BlockFace[] faces = {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST};
        for (BlockFace face : faces) {
            Block relative = block.getRelative(face);
            if (relative.getType() == Material.AIR) {
                // Check if the block below is farmland, dirt or grass
                Block soilBlock = relative.getRelative(BlockFace.DOWN);
                if (isSuitableSoilForStem(soilBlock.getType())) {
                    return relative;
                }
            }
        }
        return null;
    }
    
    private boolean isSuitableSoilForStem(Material soilType) {
        return soilType == Material.FARMLAND || 
               soilType == Material.DIRT || 
               soilType == Material.GRASS_BLOCK;
    }
    
    /**
     * Maps a fruit block to its stem block; any other type gives null.
     */
    private Material getStemType(Material cropType) {
        switch (cropType) {
            case MELON:
                return Material.MELON_STEM;
            case PUMPKIN:
                return Material.PUMPKIN_STEM;
            default:
                return null;
        }
    }
    
    // Seed item used to replant each crop
    private Material getSeedType(Material cropType) {
        // Maps a crop block, or a melon or pumpkin, to the item used to replant it; carrots and
        // potatoes replant from the crop item itself. Unlisted types give null, which replant
        // reports as not replantable.
        switch (cropType) {
            case WHEAT:
                return Material.WHEAT_SEEDS;
            case CARROTS:
                return Material.CARROT;
            case POTATOES:
                return Material.POTATO;
            case BEETROOTS:
                return Material.BEETROOT_SEEDS;
            case MELON:
            case MELON_STEM:
                return Material.MELON_SEEDS;
            case PUMPKIN:
            case PUMPKIN_STEM:
                return Material.PUMPKIN_SEEDS;
            default:
                return null;
        }
    }

    // Deposits into the nearest chest
    private void depositItems() {
        // Moves every non-empty slot into the nearest chest. A stack that fits completely is
        // cleared from the golem; a partial fit leaves the remainder in its slot.
        debugLog("Attempting to deposit items to chest");
        
        // First log what's currently in the inventory
        int totalItems = 0;
        int nonEmptySlots = 0;
        
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null && item.getAmount() > 0) {
                totalItems += item.getAmount();
                nonEmptySlots++;
            }
        }
        
        debugLog("Current inventory has " + nonEmptySlots + " non-empty slots containing " + totalItems + " total items");
        
        if (inventory.isEmpty()) {
            debugLog("Inventory is empty, nothing to deposit");
            return;
        }
        
        Block chest = findChest();
        if (chest != null) {
            debugLog("Found a chest to deposit to");
            // The cast holds because findChest returns only blocks whose type is CHEST.
            Chest chestBlock = (Chest) chest.getState();
            Inventory chestInventory = chestBlock.getInventory();
            
            // Transfer all items from golem inventory to chest inventory
            for (int i = 0; i < inventory.getSize(); i++) {
                ItemStack item = inventory.getItem(i);
                if (item != null && item.getAmount() > 0) {
                    debugLog("Attempting to move from golem: " + item.getType() + " x" + item.getAmount());
                    
                    // Clone the item to avoid modification issues
                    ItemStack itemCopy = item.clone();
                    
                    // Add the copy to the chest inventory
                    Map<Integer, ItemStack> leftover = chestInventory.addItem(itemCopy);
                    
                    // If we successfully moved all items, clear the slot in golem inventory
                    if (leftover.isEmpty()) {
                        debugLog("Successfully moved all items to chest: " + item.getType() + " x" + item.getAmount());
                        inventory.setItem(i, null);
                    } else {
                        // Just update the amount if we partially moved the items
                        ItemStack leftoverItem = leftover.get(0);
                        // Key 0 is the single item passed to addItem. For example, 64 wheat into a
                        // chest with room for 40 leaves 24, so amountMoved is 40 and the slot is
                        // cut to 24.
                        int amountMoved = item.getAmount() - leftoverItem.getAmount();
                        debugLog("Partially moved items to chest: " + amountMoved + " of " + item.getType());
                        
                        // Update the golem inventory with what couldn't be moved
                        if (amountMoved > 0) {
                            item.setAmount(leftoverItem.getAmount());
                        }
                    }
                }
            }
        } else {
            debugLog("No chest found to deposit to");
        }
    }

    /**
     * Scans a (2r+1) x 4 x (2r+1) box from one block below the golem to two above. With the
     * default radius of 40 that is 81 x 4 x 81 = 26,244 blocks every second.
     */
    private List<Block> findCrops() {
        List<Block> crops = new ArrayList<>();
        Location golemLocation = golem.getLocation();
        Block golemBlock = golemLocation.getBlock();
        
        int minY = -1;  // One block below
        int maxY = 2;   // Two blocks above
        
        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = -searchRadius; z <= searchRadius; z++) {
                    Block block = golemBlock.getRelative(x, y, z);
                    if (isCrop(block.getType()) || block.getType() == Material.MELON || block.getType() == Material.PUMPKIN) {
                        crops.add(block);
                    }
                }
            }
        }
        return crops;
    }

    /**
     * Scans a full cube with side 2r+1; the default radius of 40 gives 81^3 = 531,441 block
     * lookups. Only a strictly smaller distance replaces the current best, so on a tie the first
     * chest found is kept.
     */
    private Block findChest() {
        Block closestChest = null;
        double closestDistanceSquared = Double.MAX_VALUE;
        
        for (int x = -chestSearchRadius; x <= chestSearchRadius; x++) {
            for (int y = -chestSearchRadius; y <= chestSearchRadius; y++) {
                for (int z = -chestSearchRadius; z <= chestSearchRadius; z++) {
                    Block block = golem.getLocation().getBlock().getRelative(x, y, z);
                    if (block.getType() == Material.CHEST) {
                        // A block location is its lower corner, so the distance runs from the
                        // chest's corner to the golem's exact position.
                        double distanceSquared = block.getLocation().distanceSquared(golem.getLocation());
                        if (distanceSquared < closestDistanceSquared) {
                            closestDistanceSquared = distanceSquared;
                            closestChest = block;
                        }
                    }
                }
            }
        }
        return closestChest;
    }

    /**
     * Stems count as crops here, though harvestCrops leaves them standing; melon and pumpkin
     * blocks are matched separately in findCrops.
     */
    private boolean isCrop(Material material) {
        return material == Material.WHEAT || 
               material == Material.CARROTS || 
               material == Material.POTATOES || 
               material == Material.BEETROOTS ||
               material == Material.MELON_STEM ||
               material == Material.PUMPKIN_STEM;
    }

    public Inventory getInventory() {
        return inventory;
    }
    
    public IronGolem getGolem() {
        return golem;
    }
    
    /**
     * Deposits at once; the harvest task also deposits after each pass while chestEnabled is true.
     */
    public void forceDepositItems() {
        depositItems();
    }
    
    // Stops farming and harvesting
    public void cleanup() {
        // The task may already have cancelled itself once the golem became invalid, so this check
        // avoids a second cancel.
        if (harvestTask != null && !harvestTask.isCancelled()) {
            harvestTask.cancel();
        }
    }
}
