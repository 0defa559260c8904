/*
 * Cancels block breaks and places that the player may not make. Both handlers go through isDenied,
 * which allows a player with bypass on. Otherwise it asks the claim manager's canBuild about the
 * block's location and the player's id, and on a refusal it messages the player before the event
 * is cancelled.
 */
package com.welrilio.listeners;

import com.welrilio.WelriLio;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class ProtectionListener implements Listener {

    private final WelriLio plugin;

    public ProtectionListener(WelriLio plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        if (isDenied(event.getPlayer(), event.getBlock())) event.setCancelled(true);
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        if (isDenied(event.getPlayer(), event.getBlock())) event.setCancelled(true);
    }

    private boolean isDenied(Player player, Block block) {
        // Bypass is checked first, so canBuild is skipped and no message is sent.
        if (plugin.isBypassing(player.getUniqueId())) return false;
        if (plugin.getClaimManager().canBuild(block.getLocation(), player.getUniqueId())) return false;

        player.sendMessage(ChatColor.RED + "✖ This land is claimed! You cannot build here.");
        return true;
    }
}
