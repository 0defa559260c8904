/*
 * Gives the calling player a diamond shovel that the claim listener will recognise as the claim
 * tool. The item is marked with a boolean under the plugin's shovel key in its persistent data
 * container. ShovelListener only checks that this key is present, so the display name and lore are
 * for the player only. The shovel is also made unbreakable and given a fixed damage setup before
 * it goes into the player's inventory.
 */
package com.welrilio.commands;

import com.welrilio.WelriLio;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class ClaimCommand implements CommandExecutor {

    private final WelriLio plugin;

    public ClaimCommand(WelriLio plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;

        ItemStack shovel = new ItemStack(Material.DIAMOND_SHOVEL);
        ItemMeta meta = shovel.getItemMeta();

        meta.setDisplayName(ChatColor.GOLD + "✦ Claim Shovel");
        meta.setLore(List.of(
                ChatColor.GRAY + "Right-click to select corners",
                ChatColor.GRAY + "Select two corners to claim land"
        ));

        // This tag is what identifies the tool. A renamed ordinary diamond shovel lacks it and is
        // ignored by ShovelListener.
        meta.getPersistentDataContainer().set(plugin.getShovelKey(), PersistentDataType.BOOLEAN, true);

        // The cast relies on diamond shovel meta implementing Damageable, which holds for tool
        // items.
        Damageable damageable = (Damageable) meta;
        damageable.setMaxDamage(100);
        damageable.setDamage(0);

        meta.setUnbreakable(true);

        // The edited meta only reaches the item when it is written back here, so this must come
        // after every change to meta.
        shovel.setItemMeta(meta);

        player.getInventory().addItem(shovel);
        player.sendMessage(ChatColor.GREEN + "✔ You received a " + ChatColor.GOLD + "Claim Shovel" + ChatColor.GREEN + "! Right-click two corners to claim land.");

        return true;
    }
}
