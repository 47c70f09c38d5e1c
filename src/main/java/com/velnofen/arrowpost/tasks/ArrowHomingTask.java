package com.velnofen.arrowpost.tasks;

import com.velnofen.arrowpost.ArrowPost;
import com.velnofen.arrowpost.managers.ArrowTrackingManager;
import com.velnofen.arrowpost.managers.BowDataManager;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * A per-arrow {@link BukkitRunnable} that runs every game-tick (1 tick = 0.05 s).
 *
 * <p>Lifecycle:
 * <ol>
 *   <li>Started by {@link ArrowTrackingManager} when a tracking arrow is fired.</li>
 *   <li>Each tick it recalculates the arrow's velocity toward the target player.</li>
 *   <li>When the arrow is within {@code tracking-radius} blocks it fires the payload:
 *       <ul>
 *         <li>Drops all payload items at the target's feet via {@code dropItemNaturally}.</li>
 *         <li>Plays the impact sound + particle burst if enabled.</li>
 *         <li>Clears the shooter's stored payload.</li>
 *         <li>Removes the arrow entity.</li>
 *       </ul>
 *   </li>
 * </ol>
 *
 * <p>If the arrow hits a block instead (ground/wall collision), the task notifies
 * the shooter and removes the arrow without delivering the payload.
 */
public class ArrowHomingTask extends BukkitRunnable {

    // ── Fields ────────────────────────────────────────────────────────────────

    private final Arrow          arrow;
    private final UUID           targetUUID;
    private final ItemStack[]    payload;       // snapshot of payload items
    private final ArrowTrackingManager manager;
    private final BowDataManager bowDataManager;

    // Cached config values so we don't re-read every tick
    private final double  speed;
    /**
     * This is compared against distanceSquared so no square root is needed; a radius of 5.0 gives
     * 25.0.
     */
    private final double  radiusSquared;       // squared for fast distance check
    private final boolean particles;
    private final boolean sounds;

    // ── Constructor ───────────────────────────────────────────────────────────

    public ArrowHomingTask(ArrowPost plugin,
                           Arrow arrow,
                           UUID targetUUID,
                           ItemStack[] payload,
                           ArrowTrackingManager manager,
                           BowDataManager bowDataManager) {
        this.arrow           = arrow;
        this.targetUUID      = targetUUID;
        this.payload         = payload;
        this.manager         = manager;
        this.bowDataManager  = bowDataManager;

        // Config is read once per arrow, so changes apply only to arrows fired afterwards.
        this.speed   = plugin.getConfig().getDouble("arrow-speed", 1.5);
        double radius = plugin.getConfig().getDouble("tracking-radius", 5.0);
        this.radiusSquared = radius * radius;
        this.particles = plugin.getConfig().getBoolean("effect-particles", true);
        this.sounds    = plugin.getConfig().getBoolean("effect-sounds", true);
    }

    // ── Runnable tick ─────────────────────────────────────────────────────────

    @Override
    public void run() {
        // ── 1. Safety checks ──────────────────────────────────────────────────

        if (!arrow.isValid() || arrow.isDead()) {
            // Checked first because every later step calls into the arrow entity.
            cleanup();
            return;
        }

        // If the arrow struck a block, notify the shooter, remove the arrow, and clean up
        if (arrow.isOnGround() || arrow.isInBlock()) {
            // Checked before the target lookup, so a blocked arrow is discarded even when the
            // target is offline. The shooter is told only if still online, and the stored payload
            // is left as it was.
            if (arrow.getShooter() instanceof Player shooter && shooter.isOnline()) {
                shooter.sendMessage(Component.text(
                    "Your tracking arrow was blocked — payload not delivered. You may fire again.",
                    NamedTextColor.RED));
            }
            arrow.remove();
            cleanup();
            return;
        }

        // Find the target player — if they logged off, remove the arrow
        Player target = Bukkit.getPlayer(targetUUID);
        // An offline or unknown target ends the flight with no delivery and no message to either
        // player.
        if (target == null || !target.isOnline()) {
            arrow.remove();
            cleanup();
            return;
        }

        // Cross-world: move the arrow high above the target and resume homing next tick
        if (!arrow.getWorld().equals(target.getWorld())) {
            Location above = target.getLocation().clone();
            // The arrow moves into the target's world up to 500 blocks above them, capped 10 below
            // max height. A target at Y 64 with max height 320 gives Y 310. Returning skips the
            // distance check until a tick where both share a world.
            above.setY(Math.min(above.getY() + 500, target.getWorld().getMaxHeight() - 10));
            arrow.teleport(above);
            return;
        }

        // ── 2. Distance check ────────────────────────────────────────────────

        Location arrowLoc  = arrow.getLocation();
        Location targetLoc = target.getLocation().add(0, 1, 0); // aim at body centre

        double distSq = arrowLoc.distanceSquared(targetLoc);

        if (distSq <= radiusSquared) {
            // ── 3. Trigger payload ────────────────────────────────────────────
            triggerPayload(target);
            return;
        }

        // ── 4. Home toward target ─────────────────────────────────────────────
        // Compute direction vector and normalise, then scale by configured speed.
        Vector toTarget = targetLoc.toVector()
                .subtract(arrowLoc.toVector())
                .normalize()
                .multiply(speed);

        // Velocity is overwritten every tick and gravity is off, so the arrow flies straight at
        // speed blocks per tick: 1.5 gives 30 blocks per second. This step runs only when the
        // distance exceeds the radius, so with a positive radius the vector has non-zero length
        // before normalising.
        arrow.setVelocity(toTarget);

        // ── 5. Flight effects ─────────────────────────────────────────────────

        if (particles) {
            arrowLoc.getWorld().spawnParticle(
                    Particle.CRIT,
                    arrowLoc,
                    4,      // count
                    0.05, 0.05, 0.05, // spread
                    0.0     // speed
            );
            arrowLoc.getWorld().spawnParticle(
                    Particle.ENCHANT,
                    arrowLoc,
                    3,
                    0.1, 0.1, 0.1,
                    0.5
            );
        }
    }

    // ── Payload delivery ──────────────────────────────────────────────────────

    /**
     * Drops all payload items at the target's feet, plays effects, clears the
     * shooter's payload snapshot, notifies both players, and removes the arrow.
     */
    private void triggerPayload(Player target) {
        // Items drop at the feet, not at the raised aim point used for the radius check.
        Location dropLoc = target.getLocation();

        // Drop each non-empty item naturally
        for (ItemStack item : payload) {
            if (item != null && item.getType() != Material.AIR) {
                dropLoc.getWorld().dropItemNaturally(dropLoc, item);
            }
        }

        // Impact effects
        if (particles) {
            dropLoc.getWorld().spawnParticle(
                    Particle.LARGE_SMOKE,
                    dropLoc,
                    12, 0.4, 0.4, 0.4, 0.05
            );
            dropLoc.getWorld().spawnParticle(
                    Particle.ENCHANTED_HIT,
                    dropLoc,
                    20, 0.5, 0.5, 0.5, 0.3
            );
        }

        if (sounds) {
            dropLoc.getWorld().playSound(dropLoc,
                    Sound.ENTITY_ARROW_HIT_PLAYER, 2.0f, 0.7f);
            dropLoc.getWorld().playSound(dropLoc,
                    Sound.BLOCK_AMETHYST_BLOCK_HIT, 1.0f, 0.5f);
        }

        // Notify the target
        target.sendMessage(Component.text(
                "A tracking arrow has struck you — items have been dropped at your feet!",
                NamedTextColor.RED));

        // Notify the shooter and clear their stored payload snapshot
        if (arrow.getShooter() instanceof Player shooter) {
            // Nine null entries make savePayload delete every slot key. A shooter who logged off
            // during the flight has the emptied payload written to their player file.
            bowDataManager.savePayload(shooter, new ItemStack[9]);
            if (shooter.isOnline()) {
                shooter.sendMessage(Component.text(
                        "Your tracking arrow hit " + target.getName() + "! Payload delivered.",
                        NamedTextColor.GREEN));
            } else {
                shooter.saveData();
            }
        }

        // Remove arrow entity
        arrow.remove();
        cleanup();
    }

    public Arrow getArrow() {
        return arrow;
    }

    // ── Internal ──────────────────────────────────────────────────────────────

    private void cleanup() {
        // Deregistering before cancel keeps the manager's map in step. Cancel stops further runs,
        // while the current run returns normally.
        manager.removeTask(arrow.getUniqueId());
        cancel();
    }
}
