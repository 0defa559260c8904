/*
 * Acts as the plugin's entry point and holds the state shared by its commands and listeners. That
 * state covers per-player selections, claim-bypass flags, pending unclaim confirmations, glowstone
 * corner markers and per-player block limits. onEnable builds the ClaimManager, reads the
 * configured default limit and the limits file, then wires up commands and listeners. onDisable
 * saves claims and limits and puts back every marked block. Limits are stored as JSON with UUID
 * strings as keys. Only the limits reach disk from this class; selections, bypass flags, pending
 * unclaims and markers last only while the server runs.
 */
package com.welrilio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welrilio.commands.BypassClaimCommand;
import com.welrilio.commands.ClaimCommand;
import com.welrilio.commands.ClaimRadiusCommand;
import com.welrilio.commands.TrustCommand;
import com.welrilio.commands.UnclaimCommand;
import com.welrilio.listeners.PlayerQuitListener;
import com.welrilio.listeners.ProtectionListener;
import com.welrilio.listeners.ShovelListener;
import com.welrilio.listeners.StickListener;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.plugin.java.JavaPlugin;

public class WelriLio extends JavaPlugin {

    /**
     * Assigned in onEnable, so getInstance returns null before the plugin is enabled.
     */
    private static WelriLio instance;
    private ClaimManager claimManager;
    private NamespacedKey shovelKey;
    private NamespacedKey claimStickKey;
    private final Map<UUID, Selection> selections = new HashMap<>();
    private final Set<UUID> bypassPlayers = new HashSet<>();
    /**
     * Holds the time of each player's unclaim request; the claim it refers to is kept under the
     * same player in the next map.
     */
    private final Map<UUID, Long> pendingUnclaims = new HashMap<>();
    private final Map<UUID, Claim> pendingUnclaimClaims = new HashMap<>();
    /**
     * Keyed by CornerMarker.getKey, so each block holds at most one marker.
     */
    private final Map<String, CornerMarker> cornerMarkers = new HashMap<>();
    /**
     * Holds per-player overrides of defaultMaxBlocks.
     */
    private final Map<UUID, Integer> playerLimits = new HashMap<>();
    private int defaultMaxBlocks;
    private File limitsFile;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    @Override
    public void onEnable() {
        instance = this;

        shovelKey = new NamespacedKey(this, "claim_shovel");
        claimStickKey = new NamespacedKey(this, "claim_stick");

        // Claims are loaded here, inside the manager's constructor, before any command or listener
        // below can query them.
        claimManager = new ClaimManager(this);

        // Writes the bundled config only if none exists; a missing max-claim-blocks key falls back
        // to 10000.
        saveDefaultConfig();
        defaultMaxBlocks = getConfig().getInt("max-claim-blocks", 10000);
        limitsFile = new File(getDataFolder(), "player-limits.json");
        // Must follow the limitsFile assignment, since loading reads that file.
        loadPlayerLimits();

        // Commands
        getCommand("claim").setExecutor(new ClaimCommand(this));
        getCommand("trust").setExecutor(new TrustCommand(this));
        getCommand("unclaim").setExecutor(new UnclaimCommand(this));
        getCommand("bypassclaim").setExecutor(new BypassClaimCommand(this));
        getCommand("claimradius").setExecutor(new ClaimRadiusCommand(this));

        // Listeners
        getServer().getPluginManager().registerEvents(new ShovelListener(this), this);
        getServer().getPluginManager().registerEvents(new StickListener(this), this);
        getServer().getPluginManager().registerEvents(new ProtectionListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerQuitListener(this), this);

        getLogger().info("WelriLio v" + getDescription().getVersion() + " enabled!");
    }

    @Override
    public void onDisable() {
        claimManager.saveClaims();
        savePlayerLimits();
        // Restoring the markers puts back the blocks that glowstone replaced, so markers do not
        // outlast the session.
        restoreAllMarkers();
        getLogger().info("WelriLio disabled.");
    }

    /**
     * A player with no override gets the configured default.
     */
    public int getMaxBlocks(UUID playerId) {
        return playerLimits.getOrDefault(playerId, defaultMaxBlocks);
    }

    /**
     * Each change rewrites the whole limits file.
     */
    public void setPlayerMaxBlocks(UUID playerId, int max) {
        playerLimits.put(playerId, max);
        savePlayerLimits();
    }

    /**
     * Keys come back as strings and are turned into UUIDs. A malformed key throws, and the broad
     * catch logs it while keeping any entries already added.
     */
    private void loadPlayerLimits() {
        if (!limitsFile.exists()) return;
        try (Reader reader = new FileReader(limitsFile)) {
            Type type = new TypeToken<Map<String, Integer>>(){}.getType();
            Map<String, Integer> raw = gson.fromJson(reader, type);
            if (raw != null) {
                for (Map.Entry<String, Integer> e : raw.entrySet()) {
                    playerLimits.put(UUID.fromString(e.getKey()), e.getValue());
                }
            }
        } catch (Exception e) {
            getLogger().warning("Failed to load player limits: " + e.getMessage());
        }
    }

    /**
     * Converts the UUID keys to strings, mirroring loadPlayerLimits, then overwrites the file.
     */
    private void savePlayerLimits() {
        try {
            if (!getDataFolder().exists()) getDataFolder().mkdirs();
            Map<String, Integer> raw = new HashMap<>();
            for (Map.Entry<UUID, Integer> e : playerLimits.entrySet()) {
                raw.put(e.getKey().toString(), e.getValue());
            }
            Writer writer = new FileWriter(limitsFile);
            gson.toJson(raw, writer);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            getLogger().warning("Failed to save player limits: " + e.getMessage());
        }
    }

    public static WelriLio getInstance() {
        return instance;
    }

    public ClaimManager getClaimManager() {
        return claimManager;
    }

    public NamespacedKey getShovelKey() {
        return shovelKey;
    }

    public NamespacedKey getClaimStickKey() {
        return claimStickKey;
    }

    public Selection getOrCreateSelection(UUID playerId) {
        // The constructor reference makes a new Selection for the player on first use; later calls
        // return the same object.
        return selections.computeIfAbsent(playerId, Selection::new);
    }

    public void removeSelection(UUID playerId) {
        selections.remove(playerId);
    }

    public boolean isBypassing(UUID playerId) {
        return bypassPlayers.contains(playerId);
    }

    public void setBypassing(UUID playerId, boolean bypass) {
        if (bypass) {
            bypassPlayers.add(playerId);
        } else {
            bypassPlayers.remove(playerId);
        }
    }

    public void toggleBypass(UUID playerId) {
        if (bypassPlayers.contains(playerId)) {
            bypassPlayers.remove(playerId);
        } else {
            bypassPlayers.add(playerId);
        }
    }

    /**
     * The claim is compared by reference, so only the same Claim object counts. The window is
     * 30000 ms: a request at t=1000 is still valid at t=31000 but expired at t=31001 (30001 >
     * 30000). On expiry the stored time is dropped.
     */
    public boolean hasPendingUnclaim(UUID playerId, Claim claim) {
        Long time = pendingUnclaims.get(playerId);
        if (time == null || pendingUnclaimClaims.get(playerId) != claim) return false;
        // 30 second timeout
        if (System.currentTimeMillis() - time > 30000) {
            pendingUnclaims.remove(playerId);
            return false;
        }
        return true;
    }

    /**
     * Both maps are written together, and a newer request replaces the player's previous one and
     * restarts its timer.
     */
    public void setPendingUnclaim(UUID playerId, Claim claim) {
        pendingUnclaims.put(playerId, System.currentTimeMillis());
        pendingUnclaimClaims.put(playerId, claim);
    }

    public void removePendingUnclaim(UUID playerId) {
        pendingUnclaims.remove(playerId);
        pendingUnclaimClaims.remove(playerId);
    }

    // --- Corner Marker Methods ---

    public void placeCornerMarker(Location loc, UUID ownerId) {
        // The original type and data are captured before setType, since the block would read as
        // glowstone afterward.
        Block block = loc.getBlock();
        CornerMarker marker = new CornerMarker(loc, block.getType(), block.getBlockData(), ownerId);
        cornerMarkers.put(marker.getKey(), marker);
        block.setType(Material.GLOWSTONE);
    }

    public boolean isCornerMarker(Location loc) {
        // The key must match CornerMarker.getKey exactly or lookups will miss.
        String key = loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
        return cornerMarkers.containsKey(key);
    }

    public CornerMarker getCornerMarker(Location loc) {
        String key = loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
        return cornerMarkers.get(key);
    }

    public void removeCornerMarker(Location loc) {
        String key = loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
        // The entry is dropped even if the block has since changed. The block itself is restored
        // only while it is still glowstone, so a different block placed there is left alone.
        CornerMarker marker = cornerMarkers.remove(key);
        if (marker != null) {
            Block block = loc.getBlock();
            if (block.getType() == Material.GLOWSTONE) {
                // The type is set first, then the saved data, which carries the block's full
                // state, such as its orientation.
                block.setType(marker.getOriginalType());
                block.setBlockData(marker.getOriginalData());
            }
        }
    }

    public void restorePlayerMarkers(UUID playerId) {
        // Keys are gathered first and removed in a second loop, because removing from a HashMap
        // while looping over its entrySet would throw ConcurrentModificationException.
        List<String> toRemove = new ArrayList<>();
        for (Map.Entry<String, CornerMarker> entry : cornerMarkers.entrySet()) {
            if (entry.getValue().getOwnerId().equals(playerId)) {
                toRemove.add(entry.getKey());
            }
        }
        for (String key : toRemove) {
            CornerMarker marker = cornerMarkers.remove(key);
            if (marker != null) {
                Block block = marker.getLocation().getBlock();
                if (block.getType() == Material.GLOWSTONE) {
                    block.setType(marker.getOriginalType());
                    block.setBlockData(marker.getOriginalData());
                }
            }
        }
    }

    public void restoreAllMarkers() {
        // Every block is restored inside the loop, and the map is cleared only after it, which
        // avoids changing the map while iterating.
        for (CornerMarker marker : cornerMarkers.values()) {
            Block block = marker.getLocation().getBlock();
            if (block.getType() == Material.GLOWSTONE) {
                block.setType(marker.getOriginalType());
                block.setBlockData(marker.getOriginalData());
            }
        }
        cornerMarkers.clear();
    }
}
