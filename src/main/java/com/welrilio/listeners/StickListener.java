/*
 * Lets a player holding a plain stick right-click a block to see who owns the claim there. The
 * player needs the welrilio.stick permission, and the stick is matched by material alone, not by
 * any tag. The listener looks up the claim at the clicked block and prints its owner name, area
 * and stored corner coordinates. It then prints whether the clicker is trusted or the owner.
 */
package com.welrilio.listeners;

import com.welrilio.Claim;
import com.welrilio.WelriLio;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class StickListener implements Listener {

    private final WelriLio plugin;

    public StickListener(WelriLio plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onStickUse(PlayerInteractEvent event) {
        // Filtering to the main hand and to right-clicks on a block keeps the off-hand copy and
        // air clicks out.
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Player player = event.getPlayer();

        ItemStack item = player.getInventory().getItemInMainHand();
        if (item.getType() != Material.STICK) return;
        // Players without permission return before cancellation, so their stick clicks act as
        // normal.
        if (!player.hasPermission("welrilio.stick")) return;

        // The event is cancelled before the null-block check, so a permitted stick click never
        // reaches the block even when nothing is printed.
        event.setCancelled(true);

        Block block = event.getClickedBlock();
        if (block == null) return;

        Claim claim = plugin.getClaimManager().getClaim(block.getLocation());

        if (claim == null) {
            player.sendMessage(ChatColor.GRAY + "☢ This area is " + ChatColor.GREEN + "not claimed" + ChatColor.GRAY + ".");
            return;
        }

        player.sendMessage(ChatColor.GOLD + "✦ " + ChatColor.YELLOW + "Claim Info");
        player.sendMessage(ChatColor.GRAY + "Owner: " + ChatColor.AQUA + claim.getOwnerName());
        player.sendMessage(ChatColor.GRAY + "Area: " + ChatColor.YELLOW + claim.getArea() + ChatColor.GRAY + " blocks");
        // The corners are printed in the order the claim stores them. They are not sorted into min
        // and max here.
        player.sendMessage(ChatColor.GRAY + "Location: " + ChatColor.YELLOW + claim.getX1() + ", " + claim.getZ1() +
                ChatColor.GRAY + " to " + ChatColor.YELLOW + claim.getX2() + ", " + claim.getZ2());

        // The trusted check comes first, so a player who is both trusted and the owner sees only
        // the trusted line. Anyone who is neither sees no status line at all.
        if (claim.isTrusted(player.getUniqueId())) {
            player.sendMessage(ChatColor.GREEN + "✔ You are trusted in this claim.");
        } else if (claim.getOwner().equals(player.getUniqueId())) {
            player.sendMessage(ChatColor.GREEN + "✔ You are the owner of this claim.");
        }
    }
}
