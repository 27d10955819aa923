// Stand-in for the game server: one block of a world, with the game's drop rule for crops, melons and pumpkins.
package org.bukkit.block;

import static org.bukkit.Material.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public class Block {
    /** Each crop and the item that plants it, which is also what an unripe crop drops. */
    private static final Map<Material, Material> SEEDS = Map.of(WHEAT, WHEAT_SEEDS, CARROTS, CARROT, POTATOES, POTATO,
            BEETROOTS, BEETROOT_SEEDS, MELON_STEM, MELON_SEEDS, PUMPKIN_STEM, PUMPKIN_SEEDS);
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = AIR;
    private BlockData data = new BlockData();
    private BlockState state = new BlockState();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    /** Resets the block's data, and a chest's inventory. */
    public void setType(Material type) {
        this.type = type;
        data = SEEDS.containsKey(type) ? new Ageable(type == BEETROOTS ? 3 : 7) : new BlockData();
        state = type == CHEST ? new Chest() : new BlockState();
    }

    public BlockData getBlockData() {
        return data.clone();
    }

    public void setBlockData(BlockData data) {
        this.data = data.clone();
    }

    public BlockState getState() {
        return state;
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face.modX, face.modY, face.modZ);
    }

    public Block getRelative(int dx, int dy, int dz) {
        return world.getBlockAt(x + dx, y + dy, z + dz);
    }

    public int getY() {
        return y;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public World getWorld() {
        return world;
    }

    /**
     * Amounts are fixed here: 3 melon slices, one seed with ripe wheat, 2 carrots or potatoes. The
     * game rolls random counts instead, such as 3 to 7 melon slices.
     */
    public Collection<ItemStack> getDrops() {
        List<ItemStack> drops = new ArrayList<>();
        if (type == MELON) {
            drops.add(new ItemStack(MELON_SLICE, 3));
        } else if (type == PUMPKIN) {
            drops.add(new ItemStack(PUMPKIN, 1));
        } else if (SEEDS.containsKey(type)) {
            Ageable crop = (Ageable) data;
            boolean ripe = crop.getAge() == crop.getMaximumAge();
            if (ripe && (type == WHEAT || type == BEETROOTS)) {
                drops.add(new ItemStack(type == WHEAT ? WHEAT : BEETROOT, 1));
            }
            drops.add(new ItemStack(SEEDS.get(type), ripe && (type == CARROTS || type == POTATOES) ? 2 : 1));
        }
        return drops;
    }
}
