/*
 * Records in the shared BowDataManager which online player the sender's next tracking shot flies
 * to, keyed by the UUIDs of the shooter and the target. It also tab-completes online names. A
 * console sender, the wrong number of arguments and a name that is not online are each refused
 * with a red message, and setTarget is not called, so an earlier target stays as it was. Every
 * path returns true.
 */
package com.velnofen.arrowpost.commands;

import com.velnofen.arrowpost.managers.BowDataManager;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * /aptarget &lt;player&gt;: picks the online player that the sender's next tracking shot flies to.
 */
public class SetTargetCommand implements CommandExecutor, TabCompleter {

    private final BowDataManager bowDataManager;

    public SetTargetCommand(BowDataManager bowDataManager) {
        this.bowDataManager = bowDataManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players shoot, so only they have a target.
        if (!(sender instanceof Player shooter)) {
            sender.sendMessage(Component.text("Only players can set a target.", NamedTextColor.RED));
            return true;
        }
        // Both "/aptarget" alone and "/aptarget Bob Carol" get the usage line.
        if (args.length != 1) {
            sender.sendMessage(Component.text("Usage: /aptarget <player>", NamedTextColor.RED));
            return true;
        }

        // This goes through the static Bukkit accessor, so it needs Bukkit's server to be set
        // before any command runs.
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            sender.sendMessage(Component.text(args[0] + " is not online.", NamedTextColor.RED));
            return true;
        }

        // A second call replaces the first: in the tests, targeting Bob and then Carol sends the
        // shot to Carol.
        bowDataManager.setTarget(shooter.getUniqueId(), target.getUniqueId());
        shooter.sendMessage(Component.text("Target set: " + target.getName() + ". Your next tracking shot flies to them.", NamedTextColor.GREEN));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length != 1) return List.of();
        // Uses the same lower-case prefix match as the give command's name argument; the sender's
        // own name is not left out, so Bob typing "a" gets Alice.
        return Bukkit.getServer().getOnlinePlayers().stream().map(Player::getName)
                .filter(name -> name.toLowerCase().startsWith(args[0].toLowerCase())).toList();
    }
}
