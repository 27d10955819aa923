// Stand-in for the game server: an example host run that loads the plug-in and lets one farmer golem work a small field.
package example;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class FarmExample {
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("target/example-server"));
        JavaPlugin plugin = server.loadPlugin();
        World world = new World();

        // Farmland east of the golem: wheat in one row, carrots in the next, every other one ripe.
        for (int x = 1; x <= 4; x++) {
            for (int z = 0; z <= 1; z++) {
                world.getBlockAt(x, 0, z).setType(Material.FARMLAND);
                Block crop = world.getBlockAt(x, 1, z);
                crop.setType(z == 0 ? Material.WHEAT : Material.CARROTS);
                Ageable age = (Ageable) crop.getBlockData();
                age.setAge(x % 2 == 1 ? age.getMaximumAge() : 2);
                crop.setBlockData(age);
            }
        }

        // A chest beside the field, for the golem to put its harvest in.
        Block chest = world.getBlockAt(0, 1, 2);
        chest.setType(Material.CHEST);

        // A player builds the golem: two hay blocks on the ground, then a carved pumpkin on top.
        world.getBlockAt(0, 0, 0).setType(Material.DIRT);
        world.getBlockAt(0, 1, 0).setType(Material.HAY_BLOCK);
        world.getBlockAt(0, 2, 0).setType(Material.HAY_BLOCK);
        Block pumpkin = world.getBlockAt(0, 3, 0);
        pumpkin.setType(Material.CARVED_PUMPKIN);
        server.getPluginManager().callEvent(new BlockPlaceEvent(pumpkin));

        for (int tick = 0; tick < 5 * 20; tick++) {
            server.tick();
        }

        IronGolem golem = (IronGolem) world.getEntities().get(0);
        Player player = new Player(golem.getLocation());
        server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, golem));
        System.out.println(golem.getCustomName() + " inventory, as the player sees it:" + describe(player.getOpenInventory()));
        System.out.println("The chest beside the field:" + describe(((Chest) chest.getState()).getInventory()));
        System.out.println("The field:");
        for (int z = 0; z <= 1; z++) {
            StringBuilder row = new StringBuilder();
            for (int x = 1; x <= 4; x++) {
                Block crop = world.getBlockAt(x, 1, z);
                row.append(String.format(" %-10s", crop.getType() + (crop.getBlockData() instanceof Ageable
                        ? "/" + ((Ageable) crop.getBlockData()).getAge() : "")));
            }
            System.out.println(row);
        }

        golem.remove();
        server.getPluginManager().callEvent(new EntityDeathEvent(golem));
        server.disablePlugin(plugin);
    }

    private static String describe(Inventory inventory) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null) {
                text.append(' ').append(item.getType()).append(" x").append(item.getAmount());
            }
        }
        return text.length() == 0 ? " empty" : text.toString();
    }
}
