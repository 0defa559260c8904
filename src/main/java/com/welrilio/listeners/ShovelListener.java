/*
 * Turns right-clicks with the tagged claim shovel into a two-corner claim selection. The first
 * click places a marker and stores the corner in the player's Selection. The second click checks
 * the rectangle against world, size, limit, overlap and liquid rules, then adds the claim and
 * draws its border. Every path that ends a second click resets the selection, so the next
 * right-click starts a new first corner. Left-clicks with the shovel are cancelled with a warning.
 */
package com.welrilio.listeners;

import com.welrilio.Claim;
import com.welrilio.Selection;
import com.welrilio.WelriLio;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class ShovelListener implements Listener {

    private final WelriLio plugin;

    private static final Set<Material> LIQUIDS = Set.of(
            Material.WATER, Material.LAVA, Material.BUBBLE_COLUMN
    );

    public ShovelListener(WelriLio plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onShovelInteract(PlayerInteractEvent event) {
        // PlayerInteractEvent fires once for each hand. Ignoring the off-hand call stops one click
        // from being handled twice.
        if (event.getHand() != EquipmentSlot.HAND) return;

        Player player = event.getPlayer();

        ItemStack item = player.getInventory().getItemInMainHand();

        if (item.getType() != Material.DIAMOND_SHOVEL) return;
        if (!item.hasItemMeta()) return;
        if (!item.getItemMeta().getPersistentDataContainer().has(plugin.getShovelKey(), PersistentDataType.BOOLEAN)) return;

        // Cancelling here, after the item checks, stops the tool's vanilla use (digging, making
        // paths) only when the tagged shovel is held.
        event.setCancelled(true);

        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
            Block block = event.getClickedBlock();
            if (block == null) return;

            player.sendMessage(ChatColor.RED + "✖ You cannot mine with the claim shovel! Right-click to select corners.");
            return;
        }

        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Block block = event.getClickedBlock();
        if (block == null) return;

        Location loc = block.getLocation();

        if (plugin.isCornerMarker(loc)) {
            player.sendMessage(ChatColor.RED + "✖ This block is already a claim marker!");
            return;
        }

        if (LIQUIDS.contains(block.getType())) {
            player.sendMessage(ChatColor.RED + "✖ You cannot claim on water or lava!");
            return;
        }

        Selection sel = plugin.getOrCreateSelection(player.getUniqueId());

        // With no first corner stored, this click supplies it. Otherwise it is the second corner.
        if (!sel.hasFirstCorner()) {
            plugin.placeCornerMarker(loc, player.getUniqueId());
            sel.setFirstCorner(loc);

            player.sendMessage(ChatColor.GOLD + "✦ First corner selected! (" + ChatColor.YELLOW +
                    loc.getBlockX() + ", " + loc.getBlockZ() + ChatColor.GOLD + ")");
            player.sendMessage(ChatColor.GRAY + "Now right-click another block to set the second corner.");

        } else {
            Location first = sel.getFirstCorner();

            if (!first.getWorld().equals(loc.getWorld())) {
                player.sendMessage(ChatColor.RED + "✖ Both corners must be in the same world!");
                plugin.removeCornerMarker(first);
                sel.reset();
                return;
            }

            String worldName = loc.getWorld().getName();
            int x1 = first.getBlockX();
            int z1 = first.getBlockZ();
            int x2 = loc.getBlockX();
            int z2 = loc.getBlockZ();

            int spanX = Math.abs(x1 - x2);
            int spanZ = Math.abs(z1 - z2);

            // The spans count the distance between corners, and both corners are included. A span
            // of 0 means both clicks share an X or a Z, giving a one-block-wide line. For example,
            // x1=5 and x2=5 are rejected, while x1=5 and x2=6 give a strip two blocks wide.
            if (spanX < 1 || spanZ < 1) {
                player.sendMessage(ChatColor.RED + "✖ Claim must be at least 2 blocks wide in both directions! No straight lines.");
                plugin.removeCornerMarker(first);
                sel.reset();
                return;
            }

            Claim newClaim = new Claim(player.getUniqueId(), player.getName(),
                    worldName, x1, z1, x2, z2);

            int claimBlocks = newClaim.getArea();
            int maxBlocks = plugin.getMaxBlocks(player.getUniqueId());

            // Area comes from Claim.getArea. The minimum of 10 is checked first, then the player's
            // limit from the plugin, and both run before the costlier overlap and liquid checks.
            if (claimBlocks < 10) {
                player.sendMessage(ChatColor.RED + "✖ Claim is too small! Minimum area is 10 blocks.");
                plugin.removeCornerMarker(first);
                sel.reset();
                return;
            }

            if (claimBlocks > maxBlocks) {
                player.sendMessage(ChatColor.RED + "✖ Claim exceeds your limit of " +
                        ChatColor.YELLOW + maxBlocks + ChatColor.RED + " blocks!");
                plugin.removeCornerMarker(first);
                sel.reset();
                return;
            }

            if (plugin.getClaimManager().overlapsExisting(newClaim)) {
                player.sendMessage(ChatColor.RED + "✖ This area overlaps with an existing claim!");
                plugin.removeCornerMarker(first);
                plugin.removeCornerMarker(loc);
                sel.reset();
                return;
            }

            // Bounds are sorted before the scan because containsLiquid walks from min up to max.
            // Passing unsorted corners would run zero iterations.
            if (containsLiquid(loc.getWorld(), Math.min(x1,x2), Math.max(x1,x2),
                    Math.min(z1,z2), Math.max(z1,z2))) {
                player.sendMessage(ChatColor.RED + "✖ Claim contains water or lava! Claims cannot include liquids.");
                plugin.removeCornerMarker(first);
                plugin.removeCornerMarker(loc);
                sel.reset();
                return;
            }

            player.sendMessage(ChatColor.GOLD + "✦ Second corner selected! (" + ChatColor.YELLOW +
                    x2 + ", " + z2 + ChatColor.GOLD + ")");
            player.sendMessage(ChatColor.GREEN + "✔ Claim created! (" + ChatColor.YELLOW +
                    claimBlocks + ChatColor.GREEN + " blocks claimed)");

            // The claim is stored only after every check has passed, and the corner markers are
            // removed afterwards.
            plugin.getClaimManager().addClaim(newClaim);

            plugin.removeCornerMarker(first);
            plugin.removeCornerMarker(loc);

            int minX = Math.min(x1, x2);
            int maxX = Math.max(x1, x2);
            int minZ = Math.min(z1, z2);
            int maxZ = Math.max(z1, z2);

            // Outline the claim border with particles
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    if (x == minX || x == maxX || z == minZ || z == maxZ) {
                        Location edgeLoc = new Location(loc.getWorld(), x + 0.5, first.getBlockY() + 1, z + 0.5);
                        player.spawnParticle(Particle.DUST, edgeLoc, 1, 0.3, 0.3, 0.3,
                                new Particle.DustOptions(Color.LIME, 1.5f));
                    }
                }
            }

            sel.reset();
        }
    }

    public static boolean containsLiquid(World world, int minX, int maxX, int minZ, int maxZ) {
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // Only the highest block in each column is tested, so this looks at the surface
                // and not at blocks beneath it. The scan makes one lookup per column in the
                // inclusive rectangle.
                Block b = world.getHighestBlockAt(x, z);
                if (LIQUIDS.contains(b.getType())) return true;
            }
        }
        return false;
    }
}
