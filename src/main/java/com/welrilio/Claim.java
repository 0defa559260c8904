/*
 * Holds a rectangle of land in one world, owned by one player and shared with a set of trusted
 * players. The constructor sorts the corners so that x1 ≤ x2 and z1 ≤ z2, which contains and
 * getArea depend on. Height is never checked, so a claim covers every y.
 */
package com.welrilio;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;

public class Claim {

    private final UUID owner;
    private final String ownerName;
    private final String world;
    private final int x1;
    private final int z1;
    private final int x2;
    private final int z2;
    /**
     * A set, so trusting a player twice keeps one entry.
     */
    private final Set<UUID> trusted = new HashSet<>();

    public Claim(UUID owner, String ownerName, String world, int x1, int z1, int x2, int z2) {
        this.owner = owner;
        this.ownerName = ownerName;
        this.world = world;
        this.x1 = Math.min(x1, x2);
        this.z1 = Math.min(z1, z2);
        this.x2 = Math.max(x1, x2);
        this.z2 = Math.max(z1, z2);
    }

    public UUID getOwner() {
        return owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getWorld() {
        return world;
    }

    public int getX1() {
        return x1;
    }

    public int getZ1() {
        return z1;
    }

    public int getX2() {
        return x2;
    }

    public int getZ2() {
        return z2;
    }

    public int getArea() {
        // Bounds are inclusive, so 0..4 on both axes gives 5 × 5 = 25. The product is taken in
        // long and capped at Integer.MAX_VALUE, so huge squares stay positive.
        return (int) Math.min(Integer.MAX_VALUE, ((long) x2 - x1 + 1) * ((long) z2 - z1 + 1));
    }

    public boolean contains(Location loc) {
        return loc.getWorld().getName().equals(world)
                && loc.getBlockX() >= x1 && loc.getBlockX() <= x2
                && loc.getBlockZ() >= z1 && loc.getBlockZ() <= z2;
    }

    public boolean canBuild(UUID player) {
        return owner.equals(player) || isTrusted(player);
    }

    public boolean isTrusted(UUID player) {
        return trusted.contains(player);
    }

    public void trust(UUID player) {
        trusted.add(player);
    }
}
