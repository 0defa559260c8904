/*
 * Deletes the claim the player is standing in, in two steps. A plain /unclaim records a pending
 * unclaim for the player and that claim. /unclaim confirm removes the claim only if the plugin
 * reports a matching pending entry, then clears that entry. Both steps first require a player
 * sender standing inside a claim they own.
 */
package com.welrilio.commands;

import com.welrilio.Claim;
import com.welrilio.WelriLio;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class UnclaimCommand implements CommandExecutor {

    private final WelriLio plugin;

    public UnclaimCommand(WelriLio plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;

        // The claim is looked up from the player's current position on both the first call and the
        // confirm call, so the player must still be standing in a claim when confirming.
        Claim claim = plugin.getClaimManager().getClaim(player.getLocation());

        if (claim == null) {
            player.sendMessage(ChatColor.RED + "✖ You are not standing in a claim.");
            return true;
        }

        if (!claim.getOwner().equals(player.getUniqueId())) {
            player.sendMessage(ChatColor.RED + "✖ Only the claim owner can unclaim this land.");
            return true;
        }

        // Only the first argument is examined, case-insensitively, so "/unclaim CONFIRM extra"
        // also confirms. Any other argument, or none at all, takes the request branch.
        if (args.length > 0 && args[0].equalsIgnoreCase("confirm")) {
            // The check receives both the player and the claim found here, so a pending request
            // has to line up with the claim the player now stands in.
            if (!plugin.hasPendingUnclaim(player.getUniqueId(), claim)) {
                player.sendMessage(ChatColor.RED + "✖ You don't have a pending unclaim. Use " + ChatColor.YELLOW + "/unclaim" + ChatColor.RED + " first.");
                return true;
            }

            plugin.getClaimManager().removeClaim(claim);
            // The pending entry is cleared after a successful removal, so a second confirm is
            // refused until /unclaim is run again.
            plugin.removePendingUnclaim(player.getUniqueId());

            player.sendMessage(ChatColor.GREEN + "✔ Claim removed! This area is no longer protected.");
        } else {
            plugin.setPendingUnclaim(player.getUniqueId(), claim);

            player.sendMessage(ChatColor.RED + "⚠ " + ChatColor.YELLOW + "Are you sure you want to delete this claim?");
            player.sendMessage(ChatColor.GRAY + "Type " + ChatColor.YELLOW + "/unclaim confirm" + ChatColor.GRAY + " within 30 seconds to confirm.");
        }

        return true;
    }
}
