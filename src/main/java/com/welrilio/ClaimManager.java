/*
 * Keeps every land claim in memory and mirrors the whole list to claims.json in the plugin's data
 * folder. The constructor loads the file once, and each addClaim or removeClaim rewrites it in
 * full. Lookups scan the list in insertion order, so where claims overlap the earliest one wins.
 * The copy-on-write list gives each loop a snapshot, so a scan never fails if the list changes
 * during it.
 */
package com.welrilio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class ClaimManager {

    private final JavaPlugin plugin;
    private final List<Claim> claims;
    private final File dataFile;
    private final Gson gson;

    /**
     * loadClaims runs last because it reads dataFile and parses with gson, both of which must
     * already be assigned.
     */
    public ClaimManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.claims = new CopyOnWriteArrayList<>();
        this.gson = new GsonBuilder().setPrettyPrinting().create();
        this.dataFile = new File(plugin.getDataFolder(), "claims.json");
        loadClaims();
    }

    /**
     * Returns the first claim in list order whose contains() accepts loc, or null when the
     * location is unclaimed.
     */
    public Claim getClaim(Location loc) {
        for (Claim c : claims) {
            if (c.contains(loc)) return c;
        }
        return null;
    }

    /**
     * Needs both conditions at once, so it returns null when the owner has claims elsewhere but
     * none covering loc.
     */
    public Claim getClaim(UUID owner, Location loc) {
        for (Claim c : claims) {
            if (c.getOwner().equals(owner) && c.contains(loc)) return c;
        }
        return null;
    }

    /**
     * Builds a fresh list on each call; an owner with no claims gets an empty list, never null.
     */
    public List<Claim> getClaimsByOwner(UUID owner) {
        List<Claim> result = new ArrayList<>();
        for (Claim c : claims) {
            if (c.getOwner().equals(owner)) result.add(c);
        }
        return result;
    }

    public boolean isInClaim(Location loc) {
        return getClaim(loc) != null;
    }

    /**
     * Unclaimed land is open to everyone; otherwise only the first matching claim decides, through
     * its own canBuild.
     */
    public boolean canBuild(Location loc, UUID player) {
        Claim c = getClaim(loc);
        if (c == null) return true;
        return c.canBuild(player);
    }

    /**
     * Compares X and Z only, so height never separates two claims. Bounds are inclusive: existing
     * x 0..10 and new x 10..20 give 0 <= 20 and 10 >= 10, which counts as overlap. The test relies
     * on X1 <= X2 and Z1 <= Z2 in both claims.
     */
    public boolean overlapsExisting(Claim newClaim) {
        for (Claim c : claims) {
            if (!c.getWorld().equals(newClaim.getWorld())) continue;
            // AABB overlap check
            if (c.getX1() <= newClaim.getX2() && c.getX2() >= newClaim.getX1()
                    && c.getZ1() <= newClaim.getZ2() && c.getZ2() >= newClaim.getZ1()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each change is saved at once, so the file matches memory after every add.
     */
    public void addClaim(Claim c) {
        claims.add(c);
        saveClaims();
    }

    public void removeClaim(Claim c) {
        claims.remove(c);
        saveClaims();
    }

    /**
     * Returns a copy, so callers can sort or edit the result without touching the managed list.
     */
    public List<Claim> getClaims() {
        return new ArrayList<>(claims);
    }

    /**
     * Overwrites the file with the current list; on an I/O error it only logs, and the in-memory
     * claims stay as they were.
     */
    public void saveClaims() {
        try {
            if (!plugin.getDataFolder().exists()) {
                plugin.getDataFolder().mkdirs();
            }
            Writer writer = new FileWriter(dataFile);
            gson.toJson(claims, writer);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save claims: " + e.getMessage());
        }
    }

    /**
     * A missing file, or JSON that parses to null, leaves the current list unchanged. A parse or
     * read error is logged and also keeps the old list.
     */
    public void loadClaims() {
        if (!dataFile.exists()) return;
        try (Reader reader = new FileReader(dataFile)) {
            Type type = new TypeToken<List<Claim>>(){}.getType();
            List<Claim> loaded = gson.fromJson(reader, type);
            if (loaded != null) {
                // Clearing first makes the loaded data replace the list rather than add to it.
                claims.clear();
                claims.addAll(loaded);
                plugin.getLogger().info("Loaded " + claims.size() + " claims.");
            }
        } catch (IOException | JsonParseException e) {
            plugin.getLogger().severe("Failed to load claims: " + e.getMessage());
        }
    }
}
