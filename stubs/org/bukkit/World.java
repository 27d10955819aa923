// Stand-in for the game server: a world that holds blocks by coordinates and the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.IronGolem;

public class World {
    private static final int MIN_HEIGHT = -64;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    /** A block that was never set is AIR. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }

    /** The only entity type is IRON_GOLEM; the golem falls until it stands on the first non-AIR block. */
    public Entity spawnEntity(Location location, EntityType type) {
        Block feet = location.getBlock();
        while (feet.getY() > MIN_HEIGHT && feet.getRelative(BlockFace.DOWN).getType() == Material.AIR) {
            feet = feet.getRelative(BlockFace.DOWN);
        }
        IronGolem golem = new IronGolem(feet.getLocation());
        entities.add(golem);
        return golem;
    }

    /** The chunks unload and reload: each golem comes back as a new object with the same UUID. */
    public void reloadEntities() {
        for (Entity old : List.copyOf(entities)) {
            old.remove();
            IronGolem golem = new IronGolem(old.getLocation());
            golem.setUniqueId(old.getUniqueId());
            entities.add(golem);
        }
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
