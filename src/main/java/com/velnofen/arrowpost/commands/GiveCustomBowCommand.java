/*
 * Handles /arrowpost give by building a tracking bow and adding it to one player's inventory, and
 * tab-completes the command's two arguments. buildTrackingBow is static so that the recipe can
 * build the same item. It marks the bow by setting the manager's IS_TRACKING_BOW key to true in
 * the bow's persistent data, and the manager looks for that key later. onCommand picks the
 * receiver from the second argument, or else from the sender, and then adds the bow. Every path
 * returns true, so Bukkit never sends its own usage text; each refusal sends its own red message
 * instead.
 */
package com.velnofen.arrowpost.commands;

import com.velnofen.arrowpost.ArrowPost;
import com.velnofen.arrowpost.managers.BowDataManager;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * /arrowpost give [player]: gives a tracking bow to the sender or to the named online player.
 */
public class GiveCustomBowCommand implements CommandExecutor, TabCompleter {

    private final ArrowPost plugin;
    private final BowDataManager bowDataManager;

    public GiveCustomBowCommand(ArrowPost plugin, BowDataManager bowDataManager) {
        this.plugin = plugin;
        this.bowDataManager = bowDataManager;
    }

    /**
     * Builds the tracking bow that both the give command and the recipe hand out.
     */
    public static ItemStack buildTrackingBow(BowDataManager bowDataManager) {
        ItemStack bow = new ItemStack(Material.BOW);
        ItemMeta meta = bow.getItemMeta();
        meta.displayName(Component.text("Tracking Bow", NamedTextColor.LIGHT_PURPLE));
        meta.lore(List.of(
                Component.text("Sneak + right-click to load the payload.", NamedTextColor.GRAY),
                Component.text("/aptarget <player>, then shoot.", NamedTextColor.GRAY)));
        // This tag is what isTrackingBow checks.
        meta.getPersistentDataContainer().set(bowDataManager.IS_TRACKING_BOW, PersistentDataType.BOOLEAN, true);
        // getItemMeta hands back a copy, so without this call the name, lore and tag set above
        // would never reach the stack and the bow would be plain.
        bow.setItemMeta(meta);
        return bow;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only "give", in any case, with at most one name after it is accepted; "/arrowpost",
        // "/arrowpost take" and "/arrowpost give Bob extra" (three arguments) all get the usage
        // line.
        if (args.length == 0 || args.length > 2 || !args[0].equalsIgnoreCase("give")) {
            sender.sendMessage(Component.text("Usage: /arrowpost give [player]", NamedTextColor.RED));
            return true;
        }

        Player receiver;
        if (args.length == 2) {
            // The name must be a whole player name, so a prefix such as "Bo" gives null and the
            // not-online message.
            receiver = plugin.getServer().getPlayerExact(args[1]);
            if (receiver == null) {
                sender.sendMessage(Component.text(args[1] + " is not online.", NamedTextColor.RED));
                return true;
            }
        } else if (sender instanceof Player player) {
            receiver = player;
        } else {
            sender.sendMessage(Component.text("Name the player: /arrowpost give <player>", NamedTextColor.RED));
            return true;
        }

        receiver.getInventory().addItem(buildTrackingBow(bowDataManager));
        receiver.sendMessage(Component.text("You received a Tracking Bow.", NamedTextColor.GREEN));
        // A bare "/arrowpost give" from a player makes the receiver the sender itself, and that
        // player then gets only the received message, not a second one.
        if (receiver != sender) {
            sender.sendMessage(Component.text("Gave a Tracking Bow to " + receiver.getName() + ".", NamedTextColor.GREEN));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            // The first argument offers "give" only while the typed text is a prefix of it: "g" or
            // "" offers it, "x" offers nothing.
            return "give".startsWith(args[0].toLowerCase()) ? List.of("give") : List.of();
        }
        if (args.length == 2) {
            // For the second argument, any online name that starts with the typed text, compared
            // in lower case, is offered; "b" matches Bob.
            return plugin.getServer().getOnlinePlayers().stream().map(Player::getName)
                    .filter(name -> name.toLowerCase().startsWith(args[1].toLowerCase())).toList();
        }
        // A third or later argument gets no suggestions.
        return List.of();
    }
}
