/*
 * Clears the plugin's per-player state when a player leaves, all keyed by their UUID: markers are
 * restored, and the selection, pending unclaim and bypass flag are removed or switched off.
 */
package com.welrilio.listeners;

import com.welrilio.WelriLio;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    private final WelriLio plugin;

    public PlayerQuitListener(WelriLio plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        UUID playerId = event.getPlayer().getUniqueId();

        plugin.restorePlayerMarkers(playerId);
        plugin.removeSelection(playerId);
        plugin.removePendingUnclaim(playerId);
        plugin.setBypassing(playerId, false);
    }
}
