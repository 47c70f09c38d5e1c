/*
 * JUnit tests that check ArrowPost's behaviour on a new test server for each test, built in a
 * temporary folder through ArrowPostExample's helpers. start also makes a second BowDataManager,
 * which the tests use to read bow tags and saved payloads. The tests cover the default and clamped
 * config file, both commands with their refusals and tab completion, the payload GUI and a
 * tracking shot's delay, teleport, homing and delivery. They also cover cooldown, missing and
 * offline targets, blocked arrows, a target changing worlds, effects turned off and disabling.
 * Messages are read back from the senders, and drops and effects from the worlds.
 */
package com.velnofen.arrowpost;

import static com.velnofen.arrowpost.ArrowPostExample.drops;
import static com.velnofen.arrowpost.ArrowPostExample.fireAtBob;
import static com.velnofen.arrowpost.ArrowPostExample.openPayload;
import static com.velnofen.arrowpost.ArrowPostExample.place;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnofen.arrowpost.gui.BowPayloadHolder;
import com.velnofen.arrowpost.managers.BowDataManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArrowPostTest {

    /**
     * The launch velocity for shots where only the target or the refusal matters, not the flight.
     */
    private static final Vector UP = new Vector(0, 3, 0);

    @TempDir
    Path dir;
    Server server;
    ArrowPost plugin;
    BowDataManager bows;
    World world;
    Player alice;
    Player bob;

    @BeforeEach
    void start() throws Exception {
        server = ArrowPostExample.startServer(dir);
        plugin = ArrowPostExample.enable(server);
        // A separate manager on the same plugin, used only for isTrackingBow and loadPayload.
        bows = new BowDataManager(plugin);
        alice = server.getPlayerExact("Alice");
        bob = server.getPlayerExact("Bob");
        world = bob.getWorld();
    }

    private static String last(CommandSender sender) {
        // Gives the newest message; if the sender has none, get(-1) throws
        // IndexOutOfBoundsException.
        return sender.getMessages().get(sender.getMessages().size() - 1);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    private static Map<String, Object> configFile(Path folder) {
        // Reads only the top-level keys (getValues(false)) of the file in the plugin's data folder
        // under the given plugins folder.
        return YamlConfiguration.loadConfiguration(folder.resolve("ArrowPost/config.yml").toFile()).getValues(false);
    }

    @Test
    void enableWritesDefaultConfigAndRegistersCommandsAndRecipe() {
        // The whole map is compared, so an extra or a missing default key fails this check.
        assertEquals(Map.of("tracking-radius", 5.0, "arrow-speed", 1.5, "cooldown-seconds", 10, "teleport-height", 500.0,
                "delay-ticks", 40, "effect-particles", true, "effect-sounds", true), configFile(dir));
        assertTrue(server.dispatchCommand(alice, "arrowpost give") && server.dispatchCommand(alice, "aptarget Bob"));
        // Only the first recipe is read, so the bow recipe must be the first one added to this
        // server.
        ShapedRecipe recipe = (ShapedRecipe) server.recipeIterator().next();
        assertEquals("arrowpost:tracking_bow", recipe.getKey().toString());
        // The bow is in the middle with an ender pearl on each side, and the corners are empty.
        assertArrayEquals(new String[] {" E ", "EBE", " E "}, recipe.getShape());
        assertEquals(Material.ENDER_PEARL, recipe.getIngredientMap().get('E').getType());
        assertEquals(Material.BOW, recipe.getIngredientMap().get('B').getType());
        assertTrue(bows.isTrackingBow(recipe.getResult()));
    }

    @Test
    void configOutOfRangeIsClampedAndRewrittenWhileAValidOneIsLeftAlone() throws Exception {
        Path other = dir.resolve("other");
        Path config = Files.createDirectories(other.resolve("ArrowPost")).resolve("config.yml");
        Files.writeString(config, "tracking-radius: 7.5\narrow-speed: 0.5\ncooldown-seconds: -3\nteleport-height: 1\ndelay-ticks: 5\n");
        // A second server on its own plugins folder, so the plugin reads the file written above
        // instead of writing its defaults.
        ArrowPostExample.enable(ArrowPostExample.startServer(other));
        // Each value out of range is rewritten: 7.5 becomes 5.0, 0.5 becomes 1.0, -3 becomes 0, 1
        // becomes 5.0 and 5 becomes 20. The map has five entries, so the two effect keys missing
        // from the file are not added.
        assertEquals(Map.of("tracking-radius", 5.0, "arrow-speed", 1.0, "cooldown-seconds", 0, "teleport-height", 5.0,
                "delay-ticks", 20), configFile(other));

        Files.writeString(config, "# as written\ntracking-radius: 2.0\n");
        ArrowPostExample.enable(ArrowPostExample.startServer(other));
        // A file whose values are all in range must keep every byte, its comment line included, so
        // the plugin must not save it again.
        assertEquals("# as written\ntracking-radius: 2.0\n", Files.readString(config));
    }

    @Test
    void giveCommandGivesTrackingBowsAndItsRefusalsGiveNothing() {
        server.dispatchCommand(alice, "arrowpost give");
        server.dispatchCommand(alice, "arrowpost give Bob");
        // Each bow lands in slot 0 of an empty inventory.
        assertTrue(bows.isTrackingBow(alice.getInventory().getItem(0)) && bows.isTrackingBow(bob.getInventory().getItem(0)));
        assertEquals("Gave a Tracking Bow to Bob.", last(alice));

        CommandSender console = server.getConsoleSender();
        server.dispatchCommand(console, "arrowpost give");
        assertEquals("Name the player: /arrowpost give <player>", last(console));
        server.dispatchCommand(console, "arrowpost give Nobody");
        assertEquals("Nobody is not online.", last(console));
        server.dispatchCommand(alice, "arrowpost take");
        assertEquals("Usage: /arrowpost give [player]", last(alice));
        server.dispatchCommand(bob, "arrowpost give");
        // Bob is not an op. His first bow sits in slot 0, so a second one would fill slot 1, and
        // that slot stays empty.
        assertNull(bob.getInventory().getItem(1));
    }

    @Test
    void tabCompletionOffersGiveAndMatchingOnlineNames() {
        PluginCommand give = server.getPluginCommand("arrowpost");
        assertEquals(List.of("give"), give.tabComplete(alice, "", new String[] {"g"}));
        assertEquals(List.of("Bob"), give.tabComplete(alice, "", new String[] {"give", "b"}));
        // A third argument gets nothing, even after a full name.
        assertEquals(List.of(), give.tabComplete(alice, "", new String[] {"give", "Bob", ""}));
        assertEquals(List.of("Alice"), server.getPluginCommand("aptarget").tabComplete(bob, "", new String[] {"a"}));
    }

    @Test
    void targetIsSetReplacedAndKeptWhenRefused() {
        server.addPlayer("Carol", new Location(world, 0, 64, 40));
        server.dispatchCommand(alice, "arrowpost give");
        server.dispatchCommand(alice, "aptarget Bob");
        // The refused commands that follow leave Carol as the target, as the shot's message shows.
        server.dispatchCommand(alice, "aptarget Carol");
        server.dispatchCommand(alice, "aptarget Nobody");
        assertEquals("Nobody is not online.", last(alice));
        server.dispatchCommand(alice, "aptarget");
        assertEquals("Usage: /aptarget <player>", last(alice));
        server.dispatchCommand(server.getConsoleSender(), "aptarget Bob");
        assertEquals("Only players can set a target.", last(server.getConsoleSender()));
        alice.launchProjectile(Arrow.class, UP);
        // "2s" here is the default delay of 40 ticks at 20 ticks a second.
        assertEquals("Tracking arrow fired at Carol! Homing in 2s…", last(alice));
    }

    @Test
    void payloadGuiOpensOnSneakRightClickSavesReloadsGuardsTheBowAndClears() {
        server.dispatchCommand(alice, "arrowpost give");
        server.getPluginManager().callEvent(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
        // Without sneaking, the listener ignores the click and no inventory opens.
        assertNull(alice.getOpenInventory());
        openPayload(server, alice);
        assertInstanceOf(BowPayloadHolder.class, alice.getOpenInventory().getTopInventory().getHolder());
        place(server, alice, 0, new ItemStack(Material.DIAMOND, 3));
        place(server, alice, 4, new ItemStack(Material.BREAD, 16));
        alice.closeInventory();
        // Two stacks give a count of 2, not their 19 items (3 + 16).
        assertEquals("Payload saved: 2 item(s) loaded.", last(alice));

        openPayload(server, alice);
        Inventory gui = alice.getOpenInventory().getTopInventory();
        // Reopening the GUI shows the saved stacks in the slots they were put in.
        assertEquals(Material.DIAMOND, gui.getItem(0).getType());
        assertEquals(16, gui.getItem(4).getAmount());
        // Raw slot 9 is Alice's own slot 0, where the bow lies; hotbar key 0 would swap it into slot 1.
        server.click(alice, 9, -1);
        server.click(alice, 1, 0);
        // The bow is still in Alice's slot 0, so the hotbar swap was refused.
        assertTrue(bows.isTrackingBow(alice.getInventory().getItem(0)));
        place(server, alice, 1, alice.getInventory().getItem(0));
        // Dropping the bow from the cursor into a GUI slot is refused too.
        assertNull(gui.getItem(1));

        gui.setItem(0, null);
        gui.setItem(4, null);
        alice.closeInventory();
        assertEquals("Payload cleared.", last(alice));
        // Once every filled slot is emptied, closing the GUI saves nine empty slots, shown by an
        // array of nine nulls.
        assertArrayEquals(new ItemStack[9], bows.loadPayload(alice));
    }

    @Test
    void trackingArrowDeliversPayloadAtTargetsFeet() {
        Arrow arrow = fireAtBob(server);
        assertEquals("Tracking arrow fired at Bob! Homing in 2s…", last(alice));
        tick(40);
        // Teleported to min(64 + 500, 320 - 10), then moved by this tick's flight.
        assertEquals(310, arrow.getLocation().getY() - arrow.getVelocity().getY(), 1e-9);
        tick(200);
        // The drops keep the payload's order, diamond then bread.
        assertEquals(List.of(Material.DIAMOND, Material.BREAD), drops(world).stream().map(item -> item.getItemStack().getType()).toList());
        // The drop lies at Bob's exact X; the test server's worlds do not scatter drops.
        assertEquals(bob.getLocation().getX(), drops(world).get(0).getLocation().getX());
        // The payload is cleared once it is delivered.
        assertArrayEquals(new ItemStack[9], bows.loadPayload(alice));
        assertEquals("Your tracking arrow hit Bob! Payload delivered.", last(alice));
        assertTrue(last(bob).startsWith("A tracking arrow has struck you"));
        assertTrue(world.getEffects().containsAll(List.of("PORTAL", "ENTITY_ENDERMAN_TELEPORT", "LARGE_SMOKE", "ENTITY_ARROW_HIT_PLAYER")));
    }

    @Test
    void shooterWhoLogsOffInFlightStillHasThePayloadCleared() {
        fireAtBob(server);
        alice.kick();
        // Alice is kicked right after the shot, and 240 ticks later her payload is still empty, so
        // clearing does not wait for her to come back.
        tick(240);
        assertArrayEquals(new ItemStack[9], bows.loadPayload(alice));
    }

    @Test
    void shotsWithoutTargetInCooldownOrAtAnOfflineTargetAreCancelled() {
        server.dispatchCommand(alice, "arrowpost give");
        // With no target set, the shot is removed at launch.
        assertTrue(alice.launchProjectile(Arrow.class, UP).isDead());
        assertTrue(last(alice).startsWith("No target set!"));

        fireAtBob(server);
        server.dispatchCommand(alice, "aptarget Bob");
        assertTrue(alice.launchProjectile(Arrow.class, UP).isDead());
        // Setting the target again does not reset the cooldown; no tick has passed, so the full 10
        // seconds remain.
        assertEquals("Bow cooling down — 10s remaining.", last(alice));

        // This is set only in the live config, not in the file; the next shots are refused for
        // their target, not for the cooldown.
        plugin.getConfig().set("cooldown-seconds", 0);
        bob.kick();
        assertTrue(alice.launchProjectile(Arrow.class, UP).isDead());
        assertEquals("Your target is not online.", last(alice));
        alice.launchProjectile(Arrow.class, UP);
        // The offline refusal also removed the target, so the next shot reports that no target is
        // set.
        assertTrue(last(alice).startsWith("No target set!"));
    }

    @Test
    void arrowGroundedDuringTheDelayIsRemovedAndReportedBlocked() {
        server.dispatchCommand(alice, "arrowpost give");
        server.dispatchCommand(alice, "aptarget Bob");
        // Fired level from ground height 64, the arrow is grounded within 10 ticks, before the
        // 40-tick delay ends.
        Arrow arrow = alice.launchProjectile(Arrow.class, new Vector(0, 0, 1));
        tick(10);
        assertTrue(arrow.isDead());
        tick(30);
        // The blocked message comes when the delay ends, 40 ticks after the shot.
        assertTrue(last(alice).startsWith("Your tracking arrow was blocked"));
    }

    @Test
    void targetWhoChangesWorldStillGetsThePayloadAndEffectsCanBeTurnedOff() {
        plugin.getConfig().set("effect-particles", false);
        plugin.getConfig().set("effect-sounds", false);
        World nether = server.addWorld(new World(128, 32));
        fireAtBob(server);
        // At 45 ticks the 40-tick delay has ended, so Bob changes worlds while the arrow is
        // homing.
        tick(45);
        bob.teleport(new Location(nether, 5, 32, 5));
        tick(200);
        // Both stacks land in the nether, where Bob now is.
        assertEquals(2, drops(nether).size());
        // With both switches off, neither world records any particle or sound.
        assertEquals(List.of(), world.getEffects());
        assertEquals(List.of(), nether.getEffects());
    }

    @Test
    void disablingStopsHoming() {
        Arrow arrow = fireAtBob(server);
        tick(45);
        server.getPluginManager().disablePlugin(plugin);
        tick(200);
        // Disabled after the teleport, the plugin drops nothing, and the arrow is removed.
        assertTrue(drops(world).isEmpty() && arrow.isDead());
    }
}
