/*
 * Handles /claimradius by building a square claim centred on the player's block, r blocks out on
 * each side. It stores the claim through the plugin's claim manager only if it passes four checks
 * in this order: the 10-block minimum, the player's block limit, the overlap check and the liquid
 * check. Every refusal messages the player and returns true, so the claim object is simply
 * dropped.
 */
package com.welrilio.commands;

import com.welrilio.Claim;
import com.welrilio.WelriLio;
import com.welrilio.listeners.ShovelListener;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ClaimRadiusCommand implements CommandExecutor {

    private final WelriLio plugin;

    public ClaimRadiusCommand(WelriLio plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;

        int radius;
        try {
            // A missing argument is parsed as the empty string, so it fails like "two" or a value
            // past int range and gets the usage message.
            radius = Integer.parseInt(args.length > 0 ? args[0] : "");
        } catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "Usage: " + ChatColor.YELLOW + "/claimradius <radius>");
            return true;
        }

        // no world reaches 30,000,000 blocks from its centre; a wider radius would wrap the corners around
        radius = Math.max(-30000000, Math.min(radius, 30000000));

        Location loc = player.getLocation();
        int x = loc.getBlockX();
        int z = loc.getBlockZ();

        // A negative radius makes the same square as its absolute value, since Claim sorts the
        // corners.
        Claim newClaim = new Claim(player.getUniqueId(), player.getName(),
                loc.getWorld().getName(), x - radius, z - radius, x + radius, z + radius);

        // The side is 2r + 1: radius 2 gives 25 blocks, and radius 1 gives only 9, under the
        // minimum.
        int claimBlocks = newClaim.getArea();
        int maxBlocks = plugin.getMaxBlocks(player.getUniqueId());

        if (claimBlocks < 10) {
            player.sendMessage(ChatColor.RED + "✖ Claim is too small! Minimum area is 10 blocks.");
            return true;
        }

        if (claimBlocks > maxBlocks) {
            player.sendMessage(ChatColor.RED + "✖ Claim exceeds your limit of " +
                    ChatColor.YELLOW + maxBlocks + ChatColor.RED + " blocks!");
            return true;
        }

        if (plugin.getClaimManager().overlapsExisting(newClaim)) {
            player.sendMessage(ChatColor.RED + "✖ This area overlaps with an existing claim!");
            return true;
        }

        // Passes the sorted bounds in the order x1, x2, z1, z2.
        if (ShovelListener.containsLiquid(loc.getWorld(), newClaim.getX1(), newClaim.getX2(),
                newClaim.getZ1(), newClaim.getZ2())) {
            player.sendMessage(ChatColor.RED + "✖ Claim contains water or lava! Claims cannot include liquids.");
            return true;
        }

        plugin.getClaimManager().addClaim(newClaim);

        player.sendMessage(ChatColor.GREEN + "✔ Claim created! (" + ChatColor.YELLOW +
                claimBlocks + ChatColor.GREEN + " blocks claimed)");

        return true;
    }
}
