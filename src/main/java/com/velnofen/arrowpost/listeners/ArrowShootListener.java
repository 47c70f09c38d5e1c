/*
 * Turns an arrow shot from a tracking bow into a delayed, targeted delivery. On launch it checks
 * the cooldown, the shooter's stored target and whether that player is online, cancelling the shot
 * with a message at the first failure. Otherwise it tags the arrow with the target's UUID, clears
 * the target, records the shot and schedules a task. After delay-ticks that task teleports the
 * arrow above the target and passes it, the target and the payload loaded at launch to
 * ArrowTrackingManager.startHoming. The hit handler uses the same UUID tag to recognise these
 * arrows and remove them on impact.
 */
package com.velnofen.arrowpost.listeners;

import com.velnofen.arrowpost.ArrowPost;
import com.velnofen.arrowpost.managers.ArrowTrackingManager;
import com.velnofen.arrowpost.managers.BowDataManager;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class ArrowShootListener implements Listener {

    private final ArrowPost plugin;
    private final BowDataManager bowDataManager;
    private final ArrowTrackingManager arrowTrackingManager;

    public ArrowShootListener(ArrowPost plugin, BowDataManager bowDataManager, ArrowTrackingManager arrowTrackingManager) {
        this.plugin = plugin;
        this.bowDataManager = bowDataManager;
        this.arrowTrackingManager = arrowTrackingManager;
    }

    @EventHandler
    public void onProjectileHit(ProjectileHitEvent event) {
        if (!(event.getEntity() instanceof Arrow arrow)) return;
        // only tracking arrows are handled here
        if (!arrow.getPersistentDataContainer().has(bowDataManager.ARROW_TARGET_UUID, PersistentDataType.STRING)) return;
        // tracking arrows are removed on impact
        arrow.remove();
    }

    @EventHandler
    public void onProjectileLaunch(ProjectileLaunchEvent event) {
        if (!(event.getEntity() instanceof Arrow arrow)) return;
        if (!(arrow.getShooter() instanceof Player shooter)) return;

        ItemStack mainHand = shooter.getInventory().getItemInMainHand();
        if (!bowDataManager.isTrackingBow(mainHand)) return;

        // Cancelling the launch stops the arrow from being fired, and because recordShot is
        // reached only after every check passes, a rejected shot does not start a new cooldown.
        if (bowDataManager.isOnCooldown(shooter.getUniqueId())) {
            long remaining = bowDataManager.remainingCooldown(shooter.getUniqueId());
            shooter.sendMessage(Component.text("Bow cooling down — " + remaining + "s remaining.", NamedTextColor.YELLOW));
            event.setCancelled(true);
            return;
        }

        UUID targetUUID = bowDataManager.getTarget(shooter.getUniqueId());
        if (targetUUID == null) {
            shooter.sendMessage(Component.text("No target set! Use /aptarget <player> before shooting.", NamedTextColor.RED));
            event.setCancelled(true);
            return;
        }

        Player target = Bukkit.getPlayer(targetUUID);
        if (target == null || !target.isOnline()) {
            shooter.sendMessage(Component.text("Your target is not online.", NamedTextColor.RED));
            // The stale target is dropped, so the shooter must choose a new one with /aptarget.
            bowDataManager.clearTarget(shooter.getUniqueId());
            event.setCancelled(true);
            return;
        }

        // Read now and captured by the scheduled task, so the delivered payload is what was stored
        // at the moment of firing.
        ItemStack[] payload = bowDataManager.loadPayload(shooter);

        // This tag is what onProjectileHit looks for to treat the arrow as a tracking arrow.
        arrow.getPersistentDataContainer().set(bowDataManager.ARROW_TARGET_UUID, PersistentDataType.STRING, targetUUID.toString());

        // With the target cleared after each successful shot, every new shot needs a fresh
        // /aptarget.
        bowDataManager.clearTarget(shooter.getUniqueId());
        bowDataManager.recordShot(shooter.getUniqueId());

        int delayTicks = plugin.getConfig().getInt("delay-ticks", 40);
        // Integer division: 40 ticks shows as 2s, and 30 ticks also as 1s.
        shooter.sendMessage(Component.text("Tracking arrow fired at " + target.getName() + "! Homing in " + (delayTicks / 20) + "s…", NamedTextColor.GREEN));

        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // An arrow that struck something during the delay was already removed by
            // onProjectileHit, so it ends up in this branch.
            if (!arrow.isValid() || arrow.isDead()) {
                shooter.sendMessage(Component.text("Your tracking arrow was blocked — payload not delivered. You may fire again.", NamedTextColor.RED));
                return;
            }

            Player currentTarget = Bukkit.getPlayer(targetUUID);
            // If the target went offline during the delay, the arrow is removed and homing never
            // starts.
            if (currentTarget == null || !currentTarget.isOnline()) {
                arrow.remove();
                return;
            }

            Location arrowLoc = arrow.getLocation();
            if (plugin.getConfig().getBoolean("effect-sounds", true)) {
                arrowLoc.getWorld().playSound(arrowLoc, Sound.ENTITY_ENDERMAN_TELEPORT, 2.0f, 1.0f);
            }
            if (plugin.getConfig().getBoolean("effect-particles", true)) {
                arrowLoc.getWorld().spawnParticle(Particle.PORTAL, arrowLoc, 60, 0.3, 0.3, 0.3, 0.8);
            }

            double height = plugin.getConfig().getDouble("teleport-height", 500.0);
            Location above = currentTarget.getLocation().clone();
            // The arrow is placed teleport-height blocks above the target but no higher than ten
            // below the world's max height; e.g. a target at y 64 with height 500 in a world of
            // max height 320 gives min(564, 310) = 310.
            double clampedY = Math.min(above.getY() + height, currentTarget.getWorld().getMaxHeight() - 10);
            above.setY(clampedY);
            arrow.teleport(above);

            if (plugin.getConfig().getBoolean("effect-sounds", true)) {
                above.getWorld().playSound(above, Sound.ENTITY_ARROW_SHOOT, 2.0f, 0.4f);
            }

            arrowTrackingManager.startHoming(arrow, targetUUID, payload, bowDataManager);
        }, delayTicks);
    }
}
