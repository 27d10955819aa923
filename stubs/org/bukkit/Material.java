// Stand-in for the game server: the block and item types that the plug-in and the stand-in use.
package org.bukkit;

public enum Material {
    AIR, CARVED_PUMPKIN, HAY_BLOCK, FARMLAND, DIRT, GRASS_BLOCK, CHEST, MELON, MELON_SLICE, PUMPKIN,
    WHEAT, WHEAT_SEEDS, CARROTS, CARROT, POTATOES, POTATO, BEETROOTS, BEETROOT, BEETROOT_SEEDS,
    MELON_STEM, MELON_SEEDS, PUMPKIN_STEM, PUMPKIN_SEEDS
}
