/*
 * Runs the trust command: an in-game sender names another online player, who is then trusted in
 * the claim that the claim manager returns for the sender's id and current location, and the
 * claims are saved afterwards. Each failed check sends the sender a red message and stops there.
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

public class TrustCommand implements CommandExecutor {

    private final WelriLio plugin;

    public TrustCommand(WelriLio plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            // Every branch returns true, so Bukkit never falls back to printing the command's
            // usage text from plugin.yml.
            return true;
        }

        Player player = (Player) sender;

        if (args.length == 0) {
            player.sendMessage(ChatColor.RED + "Usage: " + ChatColor.YELLOW + "/trust <player>");
            return true;
        }

        // The claim is looked up before the name, so a player outside their own claim gets this
        // error even if the name is wrong too.
        Claim claim = plugin.getClaimManager().getClaim(player.getUniqueId(), player.getLocation());

        if (claim == null) {
            player.sendMessage(ChatColor.RED + "✖ You are not standing in a claim of your own.");
            return true;
        }

        Player target = plugin.getServer().getPlayer(args[0]);

        if (target == null) {
            player.sendMessage(ChatColor.RED + "✖ Player " + ChatColor.YELLOW + args[0] + ChatColor.RED + " not found.");
            return true;
        }

        claim.trust(target.getUniqueId());
        plugin.getClaimManager().saveClaims();

        player.sendMessage(ChatColor.GREEN + "✔ " + ChatColor.AQUA + target.getName() + ChatColor.GREEN + " can now build in this claim.");

        return true;
    }
}
