/*
 * Exercises the farmer golem plug-in end to end. Each test may write a config.yml, starts the
 * server, builds a golem through a BlockPlaceEvent, and lays out crops and chests in the test's
 * own world. It then advances time with server ticks and checks blocks, chests and the golem's
 * inventory. The golem's inventory is reached only through rightClick, which fires a
 * PlayerInteractEntityEvent and returns whatever the plug-in opened for the player, or null. Call
 * start before any helper, because place and rightClick use the server's plugin manager and the
 * golem exists only once the plug-in has handled the pumpkin placement.
 */
package com.yourname.farmergolem999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Runs the plug-in as the stand-in server loads it from plugin.yml, in a new server folder each test. */
class FarmerGolem999Test {
    /**
     * Matches the plugins/NAME/ folder that Server.loadPlugin hands the plug-in, so tests can
     * write the config before start and read it back afterwards.
     */
    private static final String CONFIG = "plugins/FarmerGolem999/config.yml";
    @TempDir
    Path folder;
    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * world; server is only set once start runs.
     */
    private final World world = new World();
    private Server server;

    /**
     * The config is written before the server exists, so onEnable already reads it. A null
     * argument leaves no file, and the plug-in then writes its defaults.
     */
    private JavaPlugin start(String configYaml) throws Exception {
        Path config = folder.resolve(CONFIG);
        if (configYaml != null) {
            Files.createDirectories(config.getParent());
            Files.writeString(config, configYaml);
        }
        server = new Server(folder.toFile());
        return server.loadPlugin();
    }

    /** A player puts two hay blocks on dirt at (0, 0, 0) and a carved pumpkin on them; the golem lands at y 1. */
    private IronGolem golem() {
        // The dirt gives the spawned golem ground: World.spawnEntity lowers it while the block
        // below is AIR, so without dirt it would sink to y -64.
        world.getBlockAt(0, 0, 0).setType(Material.DIRT);
        world.getBlockAt(0, 1, 0).setType(Material.HAY_BLOCK);
        world.getBlockAt(0, 2, 0).setType(Material.HAY_BLOCK);
        // Only the pumpkin goes through place, so the plug-in receives just this one
        // BlockPlaceEvent; the hay is set directly.
        place(0, 3, Material.CARVED_PUMPKIN);
        // Assumes the golem is the world's first entity; get(0) throws if the plug-in spawned
        // nothing.
        return (IronGolem) world.getEntities().get(0);
    }

    private Block place(int x, int y, Material type) {
        // The type is set before the event fires, so handlers see the block already in place; z is
        // always 0.
        Block block = world.getBlockAt(x, y, 0);
        block.setType(type);
        server.getPluginManager().callEvent(new BlockPlaceEvent(block));
        return block;
    }

    private Block crop(int x, Material type, int age) {
        world.getBlockAt(x, 0, 0).setType(Material.FARMLAND);
        Block block = world.getBlockAt(x, 1, 0);
        block.setType(type);
        // setType resets the crop's age to 0, and getBlockData returns a copy, so the age only
        // takes effect once the copy is written back with setBlockData.
        Ageable data = (Ageable) block.getBlockData();
        data.setAge(age);
        block.setBlockData(data);
        return block;
    }

    private Inventory chest(int z) {
        // Chests sit at x 0, y 1, in line with the golem at (0, 1, 0), so z is their distance:
        // chest(2) is 2 blocks away (squared 4) and chest(-5) is 5 (squared 25).
        Block block = world.getBlockAt(0, 1, z);
        block.setType(Material.CHEST);
        return ((Chest) block.getState()).getInventory();
    }

    private static int age(Block block) {
        return ((Ageable) block.getBlockData()).getAge();
    }

    private void seconds(int count) {
        // 20 ticks make one game second, so seconds(1) gives the server's repeating tasks 20
        // chances to run.
        for (int tick = 0; tick < 20 * count; tick++) {
            server.tick();
        }
    }

    /** What a player sees after right-clicking the entity. */
    private Inventory rightClick(Entity entity) {
        // A new player each call; getOpenInventory stays null unless a handler opened something
        // for them.
        Player player = new Player(entity.getLocation());
        server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, entity));
        return player.getOpenInventory();
    }

    private static int count(Inventory inventory, Material type) {
        int total = 0;
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            // Empty slots are null and skipped; every stack of the type is summed, across slots.
            total += item != null && item.getType() == type ? item.getAmount() : 0;
        }
        return total;
    }

    @Test
    void enablingWritesTheDefaultConfig() throws Exception {
        start(null);
        Map<String, Object> config = new Yaml().load(Files.readString(folder.resolve(CONFIG)));
        // The whole map is compared, so any extra, missing or renamed default key fails the test.
        assertEquals(Map.of("searchRadius", 40, "chestSearchRadius", 40, "chestEnabled", true, "debugMode", false), config);
    }

    @Test
    void anEditedSearchRadiusOfZeroStillReachesTheNextBlock() throws Exception {
        // With radius 0 the golem must still reach wheat one block east, and the edited value must
        // survive the plug-in's config save.
        start("searchRadius: 0\n");
        IronGolem golem = golem();
        crop(1, Material.WHEAT, 7);
        seconds(1);
        assertEquals(1, count(rightClick(golem), Material.WHEAT));
        assertTrue(Files.readString(folder.resolve(CONFIG)).contains("searchRadius: 0"));
    }

    @Test
    void aCarvedPumpkinOnTwoHayBlocksAloneBecomesAFarmerGolem() throws Exception {
        start(null);
        IronGolem golem = golem();
        assertEquals("§6Farmer Golem", golem.getCustomName());
        assertTrue(golem.isCustomNameVisible());
        for (int y = 1; y <= 3; y++) {
            assertEquals(Material.AIR, world.getBlockAt(0, y, 0).getType());
        }

        // A hay column only one block tall must not form a golem: the pumpkin stays and no second
        // entity appears.
        world.getBlockAt(5, 0, 0).setType(Material.DIRT);
        world.getBlockAt(5, 1, 0).setType(Material.HAY_BLOCK);
        assertEquals(Material.CARVED_PUMPKIN, place(5, 2, Material.CARVED_PUMPKIN).getType());
        assertEquals(1, world.getEntities().size());
    }

    @Test
    void aRipeCropIsHarvestedAndReplantedWhileAnUnripeOneWaits() throws Exception {
        start(null);
        IronGolem golem = golem();
        // The wheat is at its maximum age 7, the carrots at 3 of 7. Ripe wheat drops 1 wheat and 1
        // seed; the seed is spent replanting, so none remains and the wheat is back at age 0.
        Block wheat = crop(1, Material.WHEAT, 7);
        Block carrots = crop(2, Material.CARROTS, 3);
        seconds(1);

        Inventory inventory = rightClick(golem);
        assertEquals(1, count(inventory, Material.WHEAT));
        assertEquals(0, count(inventory, Material.WHEAT_SEEDS));
        assertEquals(Material.WHEAT, wheat.getType());
        assertEquals(0, age(wheat));
        assertEquals(Material.CARROTS, carrots.getType());
        assertEquals(3, age(carrots));
    }

    @Test
    void aFullGolemLosesTheDropsAndCannotReplant() throws Exception {
        start(null);
        Inventory inventory = rightClick(golem());
        // Every slot is filled with full dirt stacks, so the wheat's drops have no room and no
        // seed is kept for replanting; the block ends as AIR.
        for (int i = 0; i < inventory.getSize(); i++) {
            inventory.setItem(i, new ItemStack(Material.DIRT, 64));
        }
        Block wheat = crop(1, Material.WHEAT, 7);
        seconds(1);
        assertEquals(Material.AIR, wheat.getType());
        assertEquals(0, count(inventory, Material.WHEAT));
    }

    @Test
    void rightClickingOpensOnlyAFarmerGolemsOwnInventory() throws Exception {
        start(null);
        IronGolem golem = golem();
        Inventory inventory = rightClick(golem);
        assertEquals(36, inventory.getSize());
        // The same inventory object comes back on each click, so its items persist between clicks.
        assertSame(inventory, rightClick(golem));

        // An iron golem spawned directly, not built from hay and a pumpkin, gets no inventory.
        Entity other = world.spawnEntity(new Location(world, 5, 1, 0), EntityType.IRON_GOLEM);
        assertNull(rightClick(other));

        // The reloaded golem is a new object sharing only its UUID and location with the old one,
        // yet it opens the same inventory.
        world.reloadEntities();
        assertSame(inventory, rightClick(world.getEntities().get(0)));
    }

    @Test
    void aDeadGolemHarvestsNoMore() throws Exception {
        start(null);
        IronGolem golem = golem();
        // The golem leaves the world before its death event fires. Three seconds later the wheat
        // is still at age 7, and the dead golem opens nothing.
        golem.remove();
        server.getPluginManager().callEvent(new EntityDeathEvent(golem));
        Block wheat = crop(1, Material.WHEAT, 7);
        seconds(3);
        assertEquals(7, age(wheat));
        assertNull(rightClick(golem));
    }

    @Test
    void debugModeLogsWhatTheGolemFinds() throws Exception {
        JavaPlugin plugin = start("debugMode: true\n");
        List<String> messages = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                messages.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // Attached after start, so only messages logged while the golem works are captured; the
        // expected text counts the one ripe wheat.
        plugin.getLogger().addHandler(handler);
        golem();
        crop(1, Material.WHEAT, 7);
        seconds(1);
        plugin.getLogger().removeHandler(handler);
        assertTrue(messages.contains("[DEBUG] Found 1 crops to harvest"));
    }

    @Test
    void theHarvestGoesIntoTheNearestChest() throws Exception {
        start(null);
        IronGolem golem = golem();
        crop(1, Material.WHEAT, 7);
        // The chests are at squared distances 4 and 25. Only the nearer one gets the wheat, and
        // the golem keeps nothing, because its seed went into replanting.
        Inventory near = chest(2);
        Inventory far = chest(-5);
        seconds(1);
        assertEquals(1, count(near, Material.WHEAT));
        assertTrue(far.isEmpty());
        assertTrue(rightClick(golem).isEmpty());
    }

    @Test
    void withChestsDisabledTheHarvestStaysInTheGolem() throws Exception {
        start("chestEnabled: false\n");
        IronGolem golem = golem();
        crop(1, Material.WHEAT, 7);
        // Same distance as the previous test, so only chestEnabled keeps the wheat in the golem.
        Inventory chest = chest(2);
        seconds(1);
        assertTrue(chest.isEmpty());
        assertEquals(1, count(rightClick(golem), Material.WHEAT));
    }

    @Test
    void aChestWithRoomForPartOfAStackTakesThatPart() throws Exception {
        start(null);
        Inventory inventory = rightClick(golem());
        Inventory chest = chest(2);
        for (int i = 0; i < chest.getSize(); i++) {
            chest.setItem(i, new ItemStack(Material.DIRT, 64));
        }
        // All chest slots are full except slot 0, which holds 60 wheat and has room for 4 more. Of
        // the golem's 10 wheat, 4 move (60 + 4 = 64) and 6 stay in the golem's slot 0.
        chest.setItem(0, new ItemStack(Material.WHEAT, 60));
        inventory.addItem(new ItemStack(Material.WHEAT, 10));
        seconds(1);
        assertEquals(64, chest.getItem(0).getAmount());
        assertEquals(6, inventory.getItem(0).getAmount());
    }

    @Test
    void aMelonIsHarvestedAndAStemPlantedBesideItOnlyWithASeed() throws Exception {
        start(null);
        Inventory inventory = rightClick(golem());
        // Of the melon's neighbours, north stands over nothing and east over farmland.
        world.getBlockAt(3, 0, 0).setType(Material.DIRT);
        world.getBlockAt(4, 0, 0).setType(Material.FARMLAND);
        Block melon = world.getBlockAt(3, 1, 0);
        Block east = world.getBlockAt(4, 1, 0);

        melon.setType(Material.MELON);
        seconds(1);
        // The melon drops 3 slices and becomes AIR. With no melon seeds in the golem, nothing is
        // planted east, even over farmland.
        assertEquals(3, count(inventory, Material.MELON_SLICE));
        assertEquals(Material.AIR, melon.getType());
        assertEquals(Material.AIR, east.getType());

        // With 2 seeds, one is spent on a stem east, over farmland. North, at z -1, stands over
        // unset AIR and gets nothing.
        inventory.addItem(new ItemStack(Material.MELON_SEEDS, 2));
        melon.setType(Material.MELON);
        seconds(1);
        assertEquals(6, count(inventory, Material.MELON_SLICE));
        assertEquals(1, count(inventory, Material.MELON_SEEDS));
        assertEquals(Material.MELON_STEM, east.getType());
        assertEquals(Material.AIR, world.getBlockAt(3, 1, -1).getType());

        // A grown stem is left to bear its fruit.
        Ageable grown = (Ageable) east.getBlockData();
        // 7 is the stem's maximum age in Block.setType, so the golem must leave it as it is.
        grown.setAge(7);
        east.setBlockData(grown);
        seconds(1);
        assertEquals(7, age(east));
    }
}
