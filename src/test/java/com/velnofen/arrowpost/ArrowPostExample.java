/*
 * Runs the plugin end to end on the test server. startServer builds a world with Alice and Bob and
 * turns bStats off, and enable loads and enables the plugin. fireAtBob then has Alice take a bow,
 * target Bob, load two stacks through the payload GUI and shoot. main ticks the server until an
 * item entity appears or 600 ticks pass, then prints what landed. ArrowPostTest reuses these
 * helpers, so the order startServer, enable, then commands holds there too.
 */
package com.velnofen.arrowpost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/** Runs ArrowPost's main job in the stand-in Paper server: Alice's payload lands at Bob's feet. */
public final class ArrowPostExample {

    public static void main(String[] args) throws Exception {
        Server server = startServer(Files.createTempDirectory("arrowpost"));
        ArrowPost plugin = enable(server);
        World world = server.getPlayerExact("Bob").getWorld();

        fireAtBob(server);
        // Stops on the first tick after which a dropped item exists, or after 600 ticks if none
        // does.
        for (int tick = 0; tick < 600 && drops(world).isEmpty(); tick++) {
            server.tick();
        }
        for (Item item : drops(world)) {
            System.out.println("At Bob's feet: " + item.getItemStack().getAmount() + " x " + item.getItemStack().getType());
        }
        server.getPluginManager().disablePlugin(plugin);
    }

    // A world with its top at 320 and its ground at 64, Alice (an op) and Bob 40 blocks from her.
    static Server startServer(Path pluginsFolder) throws Exception {
        Server server = new Server(pluginsFolder.toFile());
        // This must come first, because plugin code that calls Bukkit's static methods, such as
        // the target command's player lookup, reads this server.
        Bukkit.setServer(server);
        World world = server.addWorld(new World(320, 64));
        server.addPlayer("Alice", new Location(world, 0, 64, 0)).setOp(true);
        server.addPlayer("Bob", new Location(world, 40, 64, 0));
        // No run reaches bStats' server.
        Files.createDirectories(pluginsFolder.resolve("bStats"));
        Files.writeString(pluginsFolder.resolve("bStats/config.yml"), "enabled: false\n");
        return server;
    }

    // bStats runs unrelocated here.
    static ArrowPost enable(Server server) throws Exception {
        System.setProperty("bstats.relocatecheck", "false");
        ArrowPost plugin = (ArrowPost) server.getPluginManager().loadPlugin();
        server.getPluginManager().enablePlugin(plugin);
        return plugin;
    }

    static void openPayload(Server server, Player player) {
        player.setSneaking(true);
        // BowInteractListener needs both sneaking and a main-hand right click; without setSneaking
        // the click opens nothing.
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
    }

    static void place(Server server, Player player, int rawSlot, ItemStack stack) {
        // The stack goes on the cursor, and a plain click (hotbar key -1) then swaps it into the
        // raw slot.
        player.getOpenInventory().setCursor(stack);
        server.click(player, rawSlot, -1);
    }

    // Alice takes a tracking bow, targets Bob, loads two stacks and shoots straight up.
    static Arrow fireAtBob(Server server) {
        Player alice = server.getPlayerExact("Alice");
        // The bow lands in slot 0 of Alice's empty inventory, which is the slot the payload GUI
        // guards.
        server.dispatchCommand(alice, "arrowpost give");
        server.dispatchCommand(alice, "aptarget Bob");
        openPayload(server, alice);
        place(server, alice, 0, new ItemStack(Material.DIAMOND, 3));
        place(server, alice, 1, new ItemStack(Material.BREAD, 16));
        // Closing the GUI saves the two stacks as her payload; the shot below takes them.
        alice.closeInventory();
        // The shot is fired upward because one fired level from the ground is grounded and
        // reported blocked before the delay ends.
        return alice.launchProjectile(Arrow.class, new Vector(0, 3, 0));
    }

    static List<Item> drops(World world) {
        return world.getEntities().stream().filter(Item.class::isInstance).map(Item.class::cast).toList();
    }
}
