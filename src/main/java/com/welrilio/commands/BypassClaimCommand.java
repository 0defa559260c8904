/*
 * Toggles claim-bypass mode for the player who runs the command, but only if they have the
 * welrilio.bypassclaim permission. The new state is read back from the plugin after the toggle and
 * reported in chat; the console and other non-player senders are refused.
 */
package com.welrilio.commands;

import com.welrilio.WelriLio;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class BypassClaimCommand implements CommandExecutor {

    private final WelriLio plugin;

    public BypassClaimCommand(WelriLio plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;

        // The permission check runs before the toggle, so a refused player's bypass state is never
        // changed.
        if (!player.hasPermission("welrilio.bypassclaim")) {
            player.sendMessage(ChatColor.RED + "✖ You don't have permission to use bypass mode.");
            return true;
        }

        plugin.toggleBypass(player.getUniqueId());

        // The state is read again after toggling, so the message matches whatever the plugin now
        // stores. For example, a player who was not bypassing becomes bypassing and sees the
        // enable text.
        boolean bypassing = plugin.isBypassing(player.getUniqueId());

        if (bypassing) {
            player.sendMessage(ChatColor.RED + "⚠ " + ChatColor.DARK_RED + "Bypass Enabled" + ChatColor.RED + " - You can now break blocks in claims.");
            player.sendMessage(ChatColor.GRAY + "Use " + ChatColor.YELLOW + "/bypassclaim" + ChatColor.GRAY + " or " + ChatColor.YELLOW + "/bc" + ChatColor.GRAY + " to disable.");
        } else {
            player.sendMessage(ChatColor.GREEN + "✔ " + ChatColor.DARK_GREEN + "Bypass Disabled" + ChatColor.GREEN + " - Claims are now protected again.");
        }

        // Returning true on every path means Bukkit never prints the command's usage text.
        return true;
    }
}
